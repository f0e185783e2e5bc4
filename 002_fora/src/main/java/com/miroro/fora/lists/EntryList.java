package com.miroro.fora.lists;

import com.miroro.fora.annotation.FileStore;

import java.io.File;
import java.util.Arrays;

/**
 * A list of named addresses kept in a file as pairs of lines (name, address).
 */
public class EntryList {
    public Entry[] entries = new Entry[0];
    private final File file;
    private final Entry[] defaults;

    protected EntryList(File file, Entry[] defaults) {
        this.file = file;
        this.defaults = defaults;
        reload();
    }

    public final String[] getNames() {
        String[] names = new String[entries.length];
        for (int i = 0; i < entries.length; i++)
            names[i] = entries[i].name;
        return names;
    }

    /**
     * Reads the list from its file; a missing or broken file gives the default entries.
     */
    public final void reload() {
        Entry[] read = file.isFile() ? FileStore.readPairs(file) : null;
        entries = read != null ? read : defaults.clone();
    }

    public final void addEntry(String name, String url) {
        entries = Arrays.copyOf(entries, entries.length + 1);
        entries[entries.length - 1] = new Entry(name, url);
        save();
    }

    /**
     * Replaces the entry at the index with the address, named after it.
     */
    public final void set(int index, String url) {
        entries[index] = new Entry(nameOf(url), url);
        save();
    }

    /**
     * Appends an address, named after it.
     */
    public final void add(String url) {
        addEntry(nameOf(url), url);
    }

    public final void clear() {
        entries = new Entry[0];
        save();
    }

    public final void restoreDefaults() {
        entries = defaults.clone();
        save();
    }

    public final boolean save() {
        String[] lines = new String[entries.length * 2];
        for (int i = 0; i < entries.length; i++) {
            lines[i << 1] = entries[i].name;
            lines[(i << 1) + 1] = entries[i].url;
        }
        return FileStore.writeLines(file, lines);
    }

    /**
     * The host of an address, or the address itself when it has none.
     */
    protected String nameOf(String url) {
        try {
            String host = new java.net.URL(url).getHost();
            return host.isEmpty() ? url : host;
        } catch (java.net.MalformedURLException e) {
            return url;
        }
    }
}

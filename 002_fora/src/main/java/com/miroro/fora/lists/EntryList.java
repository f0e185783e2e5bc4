package com.miroro.fora.lists;

import com.miroro.fora.annotation.FileStore;
import com.miroro.fora.browser.AppContext;
import com.miroro.fora.dialogs.CheckListDialog;
import com.miroro.fora.dialogs.FormDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

/**
 * A list of named addresses kept in a file as pairs of lines (name, address).
 */
public class EntryList {
    public Entry[] entries = new Entry[0];
    private final AppContext window;
    private final String kind;
    private final File file;
    private final Entry[] defaults;

    /**
     * @param window the window whose shell parents the add and remove dialogs
     * @param kind what an entry is called in those dialogs, e.g. "Bookmark"
     */
    protected EntryList(AppContext window, String kind, File file, Entry[] defaults) {
        this.window = window;
        this.kind = kind;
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

    /**
     * Asks for the name and address of a new entry, prefilled with the given ones, and appends it.
     * Cancelling or leaving the address empty adds nothing; an empty name becomes the address.
     */
    public final void addEntry(String name, String url) {
        String[] values = new FormDialog(window.shell).showForm("Add " + kind, 2,
                new String[] { "Name", "Address" }, new String[] { name, url }, null);
        if (values == null || values[1].trim().isEmpty())
            return;
        String address = values[1].trim();
        String title = values[0].trim();
        entries = Arrays.copyOf(entries, entries.length + 1);
        entries[entries.length - 1] = new Entry(title.isEmpty() ? address : title, address);
        save();
    }

    /**
     * Lets the user check the entries to remove, then removes them.
     */
    public final void remove() {
        if (entries.length == 0)
            return;
        String[] urls = new String[entries.length];
        for (int i = 0; i < entries.length; i++)
            urls[i] = entries[i].url;
        boolean[] checked = new CheckListDialog(window.shell).open("Remove " + kind, "Remove:",
                "Check to Remove", "Remove", "Click to Remove checked entries", getNames(), urls,
                CheckListDialog.createFlags(entries.length, false));
        if (checked != null)
            remove(checked);
    }

    /**
     * Removes the entries whose flag is set and saves the rest.
     */
    final void remove(boolean[] checked) {
        Vector<Entry> kept = new Vector<Entry>(entries.length);
        for (int i = 0; i < entries.length; i++) {
            if (!checked[i])
                kept.add(entries[i]);
        }
        entries = kept.toArray(new Entry[kept.size()]);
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
}

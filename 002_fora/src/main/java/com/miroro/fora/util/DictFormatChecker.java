package com.miroro.fora.util;

import com.miroro.fora.io.DictionaryFiles;
import com.miroro.fora.settings.SettingsStore;

import java.io.File;
import java.util.Vector;

/**
 * Tells dictionary files and openable pages apart.
 */
public final class DictFormatChecker {

    /**
     * Rows of {extension, description} of the files that open as pages.
     */
    public static String[][] fileFilters = { { "html", "HTML Files" }, { "htm", "HTM Files" },
            { "xhtml", "XHTML Files" }, { "txt", "Text Files" } };

    private DictFormatChecker() {
    }

    public static boolean isDictionary(File file) {
        return DictionaryFiles.isSupported(file);
    }

    /**
     * Keeps the arguments that are existing files or URLs.
     * @param args file names or addresses
     * @return those that can be opened as pages
     */
    public static String[] filterFiles(String[] args) {
        Vector<String> kept = new Vector<>();
        for (String arg : args) {
            if (arg != null && (new File(arg).isFile() || SettingsStore.isUrl(arg)))
                kept.add(arg);
        }
        return kept.toArray(new String[kept.size()]);
    }

    public static boolean isEmpty(String[] list) {
        return list == null || list.length == 0;
    }
}

/*
 * Walks each subdirectory of root and lets DictionaryManager.trimIfDue handle a res_cache folder
 * found inside it. Any Throwable is printed to standard error instead of being thrown.
 */
package com.miroro.fora;

import java.io.File;

class ResCacheCleaner implements Runnable {

    final DictionaryManager owner;
    private File root;

    ResCacheCleaner(DictionaryManager owner, File root) {
        this.owner = owner;
        this.root = root;
    }

    @Override
    public void run() {
        try {
            // Does nothing when root holds more than 256 entries; if root is not a directory,
            // list() returns null and the resulting exception is caught below.
            if (this.root.list().length <= 256) {
                File[] files = this.root.listFiles(FileUtils.DIRECTORY_FILTER);
                if (files != null && files.length != 0)
                    for (File dir : files) {
                        // Applies the same 256-entry limit to each subdirectory, so a large one is
                        // skipped while the scan goes on.
                        if (dir.list().length <= 256) {
                            File cacheDir = new File(dir, "res_cache");
                            if (cacheDir.isDirectory())
                                DictionaryManager.trimIfDue(cacheDir);
                        }
                    }
            }
        } catch (Throwable e) {
            System.err.println(e.toString());
        }
    }
}

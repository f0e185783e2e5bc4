/*
 * Deletes each dictionary's res_cache folder and reports to the listener how many top-level
 * entries those folders held, or -1 if any step threw.
 */
package com.miroro.fora;

import java.io.File;

class CacheClearTask implements Runnable {
    final DictionaryManager store;
    final CacheClearListener callback;

    CacheClearTask (DictionaryManager store,CacheClearListener callback) {
        this.store = store;
        this.callback = callback;

    }

    public void run () {
        int count = 0;
        try {
            for (Dictionary dictionary : store.dictionaries) {
                File dir = new File (dictionary.getDirectory (),"res_cache");
                if (dir.isDirectory ()) {
                    // Only direct children, listed before deletion, are counted; files nested
                    // deeper add nothing.
                    count += dir.list ().length;
                    FileUtils.deleteRecursively (dir);
                }
            }
        } catch (Exception ex) {
            count = -1;
            ex.printStackTrace ();
        } finally {
            // Placed in finally so the listener hears back even after a failure.
            callback.onProgress (count);
        }
    }
}

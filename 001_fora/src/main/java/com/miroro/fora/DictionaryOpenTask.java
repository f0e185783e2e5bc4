/*
 * Looks up a dictionary by id and starts the FTS upgrade on its parent folder with the given
 * listener. This happens only when the dictionary is a LocalDictionary with a non-null folder;
 * every other outcome is reported to the manager as an error.
 */
package com.miroro.fora;

import java.io.File;

class DictionaryOpenTask implements Runnable {
    final DictionaryManager store;
    final long fileId;
    final ProgressListener listener;

    DictionaryOpenTask (DictionaryManager store,long fileId,ProgressListener listener) {
        this.store = store;
        this.fileId = fileId;
        this.listener = listener;
    }
    public void run () {
        Dictionary dictionary = store.findDictionary (fileId);
        if (dictionary != null) {
            // A dictionary that is not local gets the same message as one without a folder.
            if (!(dictionary instanceof LocalDictionary)) {
                store.reportError ("Invalid dictionary.");
            } else {
                File dir = ((LocalDictionary) dictionary).getParentFolder ();
                if (dir != null) {
                    DictionaryManager.startFtsUpgrade (dir,listener);
                } else {
                    store.reportError ("Invalid dictionary.");
                }
            }
        } else {
            store.reportError ("Dictionary not found.");
        }
    }
}

/*
 * Resolves a dictionary id to its directory and hands that to the listener; an unknown id is
 * reported to the manager as an error and the listener is not called.
 */
package com.miroro.fora;

class DictionaryPathTask implements Runnable {
    final DictionaryManager store;
    final long dictionaryId;
    final FileReadyListener callback;

    DictionaryPathTask (DictionaryManager store,long l,FileReadyListener listener) {
        this.store = store;
        dictionaryId = l;
        callback = listener;
    }

    public void run () {
        Dictionary dictionary = store.findDictionary (dictionaryId);
        if (dictionary != null) {
            callback.onFileReady (dictionary.getDirectory ());
        } else {
            store.reportError ("Dictionary not found.");
        }
    }
}

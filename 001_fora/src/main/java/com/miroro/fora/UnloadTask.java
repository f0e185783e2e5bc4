/*
 * Unloads the dictionary with the given id if it exists, then runs the optional done callback
 * either way, so callers are notified even for unknown ids.
 */
package com.miroro.fora;

class UnloadTask implements Runnable {
    final DictionaryManager store;
    final long dictionaryId;
    final Runnable done;

    UnloadTask (DictionaryManager store,long l,Runnable runnable) {
        this.store = store;
        dictionaryId = l;
        done = runnable;
    }

    public void run () {
        Dictionary dictionary = store.findDictionary (dictionaryId);
        if (dictionary != null) dictionary.unload ();
        if (done != null) done.run ();
    }
}

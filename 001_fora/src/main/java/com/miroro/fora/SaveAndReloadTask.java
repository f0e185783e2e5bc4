/*
 * Saves profiles and then reloads dictionaries, in that order, on the same thread.
 */
package com.miroro.fora;

class SaveAndReloadTask implements Runnable {
    final DictionaryManager store;

    SaveAndReloadTask (DictionaryManager store) {
        this.store = store;
    }

    public void run () {
        store.saveProfiles ();
        store.reloadDictionaries ();
    }
}

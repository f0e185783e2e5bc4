package com.miroro.fora;

class RefreshTask4 implements Runnable {
    final DictionaryManager store;

    RefreshTask4 (DictionaryManager store) {
        this.store = store;
    }

    /**
     * Saves before reloading, so the reload reads the saved state.
     */
    public void run () {
        store.saveProfiles ();
        store.reloadDictionaries ();
    }
}

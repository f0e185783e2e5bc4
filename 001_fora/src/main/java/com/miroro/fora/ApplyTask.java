/*
 * Runnable that passes its stored handler to the manager's notifyPairResults on whatever thread
 * runs it.
 */
package com.miroro.fora;

class ApplyTask implements Runnable {
    final DictionaryManager store;
    final PairResultHandler request;

    ApplyTask (DictionaryManager store,PairResultHandler request) {
        this.store = store;
        this.request = request;
    }

    public void run () {
        store.notifyPairResults (request);
    }
}

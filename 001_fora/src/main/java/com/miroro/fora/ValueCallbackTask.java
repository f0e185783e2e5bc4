/*
 * Looks up a dictionary's name by id on the thread that runs this task and passes the result
 * straight to the text listener.
 */
package com.miroro.fora;

class ValueCallbackTask implements Runnable {
    final DictionaryManager store;
    final long dictionaryId;
    final TextListener callback;

    ValueCallbackTask (DictionaryManager store,TextListener callback,long dictionaryId) {
        this.store = store;
        this.callback = callback;
        this.dictionaryId = dictionaryId;
    }

    /**
     * The callback receives whatever getDictionaryName returns for the id.
     */
    public void run () {
        callback.onText (store.getDictionaryName (dictionaryId));
    }
}

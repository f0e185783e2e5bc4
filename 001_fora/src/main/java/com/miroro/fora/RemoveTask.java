/*
 * Removes a profile by id, then calls notifyChanged, then runs the optional done callback, so the
 * callback sees the updated state.
 */
package com.miroro.fora;

class RemoveTask implements Runnable {
    final DictionaryManager store;
    final long dictionaryId;
    final Runnable done;

    RemoveTask (DictionaryManager store,long l,Runnable runnable) {
        this.store = store;
        dictionaryId = l;
        done = runnable;
    }

    public void run () {
        store.removeProfile (dictionaryId);
        store.notifyChanged ();
        if (done != null) done.run ();
    }
}

/*
 * Calls notifyChanged on the manager, then runs the next runnable if one was given.
 */
package com.miroro.fora;

class ThenRunTask implements Runnable {
    final DictionaryManager store;
    final Runnable next;

    ThenRunTask (DictionaryManager store,Runnable runnable) {
        this.store = store;
        this.next = runnable;
    }

    public void run () {
        store.notifyChanged ();
        if (next != null) next.run ();
    }
}

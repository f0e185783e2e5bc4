/*
 * Adds a profile under the given name, calls notifyChanged, then runs the optional done callback
 * if one was given.
 */
package com.miroro.fora;

class SetNameTask implements Runnable {
    final DictionaryManager store;
    final String name;
    final Runnable done;

    SetNameTask (DictionaryManager store,String s,Runnable runnable) {
        this.store = store;
        name = s;
        done = runnable;
    }

    public void run () {
        store.addProfile (name);
        store.notifyChanged ();
        if (done != null) done.run ();
    }
}

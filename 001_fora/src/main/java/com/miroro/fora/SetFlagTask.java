/*
 * Passes the id and int value to moveProfile, then calls notifyChanged, and finally runs the
 * optional done callback.
 */
package com.miroro.fora;

class SetFlagTask implements Runnable {
    final DictionaryManager store;
    final long dictionaryId;
    final int flag;
    final Runnable done;

    SetFlagTask (DictionaryManager store,long l,int i,Runnable runnable) {
        this.store = store;
        dictionaryId = l;
        flag = i;
        done = runnable;
    }

    public void run () {
        store.moveProfile (dictionaryId,flag);
        store.notifyChanged ();
        if (done != null) done.run ();
    }
}

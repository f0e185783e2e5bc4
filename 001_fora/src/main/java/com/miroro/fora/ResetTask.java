/*
 * Unloads every loaded dictionary, replaces the list with an empty array and clears the running
 * flag under stateLock. Failures are logged, and the done callback still runs afterwards.
 */
package com.miroro.fora;

class ResetTask implements Runnable {
    final DictionaryManager store;
    final Runnable done;

    ResetTask (DictionaryManager store,Runnable runnable) {
        this.store = store;
        done = runnable;
    }

    public void run () {
        try {
            if (store.dictionaries != null) {
                Dictionary[] loaded = store.dictionaries;
                for (int i = 0; i < loaded.length; i++) {
                    loaded[i].unload ();
                }
            }
            // Using an empty array rather than null keeps the loops over dictionaries in other
            // tasks from failing.
            store.dictionaries = new Dictionary[0];
            synchronized (store.stateLock) {
                store.running = false;
            }
        } catch (Exception ex) {
            DictionaryUtils.log (ex);
        }
        if (done != null) done.run ();
    }
}

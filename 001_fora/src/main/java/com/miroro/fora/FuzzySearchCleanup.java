/*
 * Removing its scan's id from pendingIds under pendingLock makes that scan stop at its next chunk
 * check.
 */
package com.miroro.fora;

class FuzzySearchCleanup implements Runnable {
    final FuzzyDictionaryScanTask task;

    FuzzySearchCleanup (FuzzyDictionaryScanTask task) {
        this.task = task;

    }

    public void run () {
        synchronized (task.store.pendingLock) {
            task.store.pendingIds.remove (new Long (task.searchId));
        }
    }
}

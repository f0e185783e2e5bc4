/*
 * Removes its search's dictionaryId from pendingIds under pendingLock, so the running pattern scan
 * stops before its next chunk.
 */
package com.miroro.fora;

class PatternSearchCleanup implements Runnable {
    final PatternSearchTask task;

    PatternSearchCleanup (PatternSearchTask task) {
        this.task = task;
    }

    public void run () {
        synchronized (task.store.pendingLock) {
            task.store.pendingIds.remove (new Long (task.dictionaryId));
        }
    }
}

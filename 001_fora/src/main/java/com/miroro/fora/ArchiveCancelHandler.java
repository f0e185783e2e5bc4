/*
 * Marks the given archive task cancelled under its lock, so ArchiveProgressListener sees the flag
 * on its next update.
 */
package com.miroro.fora;

class ArchiveCancelHandler implements Runnable {

    final ArchiveTask task;

    ArchiveCancelHandler(ArchiveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        synchronized (task.lock) {
            task.cancelled = true;
        }
    }
}

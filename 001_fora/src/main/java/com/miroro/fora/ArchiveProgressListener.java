/*
 * Receives write callbacks while an export archive is written: it keeps the current stream on the
 * task so it can be closed later, turns bytes written into a percent for the progress screen, and
 * hands the task's cancel flag back to the writer.
 */
package com.miroro.fora;

import java.io.OutputStream;

class ArchiveProgressListener implements WriteProgressListener {

    final long total;
    final ArchiveTask task;
    private long written;

    ArchiveProgressListener(ArchiveTask task, long total) {
        this.task = task;
        this.total = total;
        this.written = 0L;
    }

    @Override
    public void onStreamReady(OutputStream out) {
        task.output = out;
    }

    @Override
    public boolean onProgress(long bytes) {
        this.written += bytes;
        // With total 2,000,000 and 500,000 bytes written so far, this shows 25; ArchiveTask builds
        // this listener with a total of at least 1.
        task.task.handler.handler.window.screen.updateProgress("Archiving...", (int) (this.written * 100L / total));
        boolean cancel;
        // Read under the same lock that ArchiveCancelHandler writes with; returning true asks the
        // writer to stop.
        synchronized (task.lock) {
            cancel = task.cancelled;
        }
        return cancel;
    }

    @Override
    public void onFinish() {
        // Once this is null, ArchiveTask's finally block no longer closes the stream.
        task.output = null;
    }
}

/*
 * Receives write callbacks while a dictionary is sent. It stores the current stream on the sender,
 * turns bytes written into a percent for the progress screen, and returns the sender's cancel
 * flag.
 */
package com.miroro.fora;

import java.io.OutputStream;

class SendProgressListener implements WriteProgressListener {

    final long total;
    final SendDictionaryTask sender;
    private long written;

    SendProgressListener(SendDictionaryTask sender, long total) {
        this.sender = sender;
        this.total = total;
        this.written = 0L;
    }

    @Override
    public void onStreamReady(OutputStream out) {
        sender.output = out;
    }

    @Override
    public boolean onProgress(long bytes) {
        this.written += bytes;
        // With total 4,000,000 and 1,000,000 bytes written, the progress shows 25.
        sender.task.parent.handler.context.owner.screen.updateProgress("Sending...", (int) (this.written * 100L / total));
        boolean cancel;
        // Read under the lock that SendCancelHandler writes with; returning true asks the writer
        // to stop.
        synchronized (sender.lock) {
            cancel = sender.cancelled;
        }
        return cancel;
    }

    @Override
    public void onFinish() {
        // Once this is null, the sender's finally block no longer closes the stream.
        sender.output = null;
    }
}

/*
 * Sends a dictionary file or folder as a zip on its own thread. It sets the busy state and opens a
 * cancellable progress view, then connects with the selected key on port 53132. It sizes the
 * source and streams the zip through SendProgressListener with ExcludeFilter. Afterwards it closes
 * any open stream and posts SendResultNotifier to the UI. lock guards cancelled, which
 * SendCancelHandler sets and the listener reads.
 */
package com.miroro.fora;

import java.io.BufferedOutputStream;
import java.io.FileFilter;
import java.io.OutputStream;

class SendDictionaryTask implements Runnable {

    final SendTask task;
    final Object lock;
    /**
     * Value that SendTask takes from nextRandomId; it is given to initProgress as the first
     * argument.
     */
    final long total;
    OutputStream output;
    boolean cancelled;

    SendDictionaryTask(final SendTask task, final long total) {
        this.lock = new Object();
        this.output = null;
        this.cancelled = false;
        this.task = task;
        this.total = total;
    }

    @Override
    public void run() {
        String result = null;
        output = null;
        // Resetting both fields means a run never starts with an old stream or cancel flag.
        cancelled = false;
        // Cancellation handler
        final SendCancelHandler cancel = new SendCancelHandler(this);
        task.parent.handler.context.owner.screen.platform.setBusy(true);
        task.parent.handler.context.owner.screen.initProgress(total, cancel);
        try {
            task.parent.handler.context.owner.screen.updateProgress("Connecting...", -1);
            // The last error is cleared first, so any message read after a failed connect belongs
            // to this attempt.
            DictionaryController.setLastError(null);
            output = ForaUtils.connect(task.parent.handler.key, 53132);
            if (output == null) {
                String error = DictionaryController.getLastError();
                if (error == null) {
                    error = "Connection failed";
                }
                // Throwing here sends a connect failure through the same catch, so it reaches the
                // user as the result text.
                throw new RuntimeException(error);
            }
            task.parent.handler.context.owner.screen.updateProgress("Sending...", -1);
            long size = 0;
            try {
                size = FileUtils.computeSize(task.file);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            // A size of 0, including after a failed computeSize, is raised to 1 so the listener's
            // percent division has a non-zero divisor.
            size = Math.max(1L, size);
            final WriteProgressListener progress = new SendProgressListener(this, size);
            final FileFilter filter = new ExcludeFilter(this);
            // The connection stream is wrapped in a 32768-byte buffer before any zip data reaches
            // it.
            Archive.zipToStream(task.file, new BufferedOutputStream(output, 32768), task.file.getName(), progress, filter, true);
        } catch (Exception e4) {
            e4.printStackTrace();
            // Falls back to toString when the exception has no message.
            result = e4.getMessage() != null ? e4.getMessage() : e4.toString();
        } finally {
            // Closes the stream from connect, or the one given by onStreamReady, unless onFinish
            // has already cleared the field.
            if (output != null) {
                try {
                    output.close();
                } catch (Exception ex) {
                }
                output = null;
            }
        }
        task.parent.handler.context.owner.screen.hideProgress();
        task.parent.handler.context.owner.screen.platform.setBusy(false);
        task.parent.handler.context.owner.screen.runOnUi(new SendResultNotifier(this, result));
    }
}

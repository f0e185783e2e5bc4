/*
 * Zips an exported dictionary file or folder into the home directory on its own thread. It sets
 * the busy state and opens a cancellable progress view. It sizes the source for the percent
 * display and writes the archive through ArchiveProgressListener with ArchiveFileFilter.
 * Afterwards it closes any leftover stream, deletes the partial zip on failure, and posts
 * ArchiveResultNotifier to the UI. lock guards cancelled, which ArchiveCancelHandler sets and the
 * progress listener reads.
 */
package com.miroro.fora;

import java.io.File;
import java.io.FileFilter;
import java.io.OutputStream;

class ArchiveTask implements Runnable {

    final ExportTask task;
    final Object lock;
    /**
     * Value that ExportTask takes from nextRandomId; it is given to initProgress as the first
     * argument.
     */
    final long total;
    OutputStream output;
    boolean cancelled;

    ArchiveTask(ExportTask task, long total) {
        this.lock = new Object();
        this.output = null;
        this.cancelled = false;
        this.task = task;
        this.total = total;
    }

    @Override
    public void run() {
        String result = null;
        String path = null;
        // Resetting both fields means a run never carries over a stream or cancel flag from an
        // earlier run.
        this.output = null;
        this.cancelled = false;
        // Cancellation handler
        final ArchiveCancelHandler cancel = new ArchiveCancelHandler(this);
        task.handler.handler.window.screen.platform.setBusy(true);
        task.handler.handler.window.screen.initProgress(total, cancel);
        // -1 is passed as the percent before any byte count is known.
        task.handler.handler.window.screen.updateProgress("Archiving...", -1);
        File file = null;
        try {
            final String dir = task.handler.handler.window.screen.platform.getHomeDirectory();
            // uniqueFileName derives a name for the archive in dir from the source's name and the
            // ".zip" suffix.
            final String name = DictionaryUtils.uniqueFileName(dir, task.file.getName(), ".zip");
            file = new File(dir, name);
            long size = 0;
            try {
                size = FileUtils.computeSize(task.file);
            } catch (Exception e) {
                e.printStackTrace();
            }
            size = Math.max(1L, size);
            final WriteProgressListener progress = new ArchiveProgressListener(this, size);
            final FileFilter filter = new ArchiveFileFilter(this);
            Archive.zipToFile(task.file, file, task.file.getName(), progress, filter);
            // path is set only when zipToFile returns normally; ArchiveResultNotifier uses it to
            // tell success from failure.
            path = file.getAbsolutePath();
        } catch (Exception e2) {
            e2.printStackTrace();
            // Falls back to toString when the exception has no message, so the dialog always has
            // some error text.
            result = e2.getMessage() != null ? e2.getMessage() : e2.toString();
        } finally {
            // output is still set here only if the listener received a stream and onFinish did not
            // run, for example when zipping fails partway through.
            if (output != null) {
                try {
                    output.close();
                } catch (Exception ex) {
                }
                output = null;
            }
        }
        // file is still null if the failure came before the target was named, and then nothing is
        // deleted.
        if (result != null && file != null) {
            ForaUtils.deleteFile(file);
        }
        task.handler.handler.window.screen.hideProgress();
        task.handler.handler.window.screen.platform.setBusy(false);
        // Progress and busy state are cleared on this thread before the result dialog is queued
        // for the UI.
        task.handler.handler.window.screen.runOnUi(new ArchiveResultNotifier(this, path, result));
    }
}

/*
 * Shows the outcome of an export in a dialog, run on the UI thread after the archive thread ends:
 * a non-null path means success and shows the path, otherwise the error text is shown.
 */
package com.miroro.fora;

class ArchiveResultNotifier implements Runnable {

    final String path;
    final String error;
    final ArchiveTask task;

    ArchiveResultNotifier(ArchiveTask task, String path, String error) {
        this.task = task;
        this.path = path;
        this.error = error;
    }

    @Override
    public void run() {
        // path is only set after zipToFile has returned normally, so it takes precedence over
        // error.
        if (path != null) {
            task.task.handler.handler.window.screen.showDialog((ActionCallback) null, "Export Success", "Archive successfully created: \n\n" + path);
        } else {
            task.task.handler.handler.window.screen.showDialog((ActionCallback) null, "Export Failure", "Error creating archive: \n\n" + error);
        }
    }
}

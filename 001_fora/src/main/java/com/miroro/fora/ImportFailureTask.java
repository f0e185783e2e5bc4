/*
 * UI task that shows a Failure dialog with no action callback; its body puts the error message on
 * the line after the prefix.
 */
package com.miroro.fora;

class ImportFailureTask implements Runnable {
    final String message;
    final ImportResultHandler parent;

    ImportFailureTask(ImportResultHandler importResultHandler, String str) {
        parent = importResultHandler;
        message = str;
    }

    @Override
    public void run() {
        parent.parent.handler.controller.showDialog((ActionCallback) null, "Failure", "Import failed: \n" + message);
    }
}

/*
 * Runs when the import target already exists: hides progress, queues the duplicate notice on the
 * UI thread, then finishes the import.
 */
package com.miroro.fora;

class ExistsCheckTask implements Runnable {
    final ImportHandler handler;

    ExistsCheckTask(ImportHandler importHandler) {
        handler = importHandler;
    }

    @Override
    public void run() {
        handler.controller.hideProgress();
        handler.controller.runOnUi(new DuplicateNotice(this));
        handler.finish();
    }
}

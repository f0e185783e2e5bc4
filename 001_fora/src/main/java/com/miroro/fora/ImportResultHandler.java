/*
 * Progress listener for the second import stage, tied to one ImportTask and the dictionary id it
 * produced. It relays progress to the controller and ends the import on success or on error.
 */
package com.miroro.fora;

class ImportResultHandler extends ProgressListener {
    final ImportTask parent;
    final long time;

    ImportResultHandler(ImportTask importTask, long gen) {
        parent = importTask;
        time = gen;
    }

    @Override
    public void postDelayed(long delay, Runnable runnable) {
        parent.handler.controller.initProgress(delay, runnable);
    }

    @Override
    public void onMessage(String msg) {
        parent.handler.controller.updateProgress(msg, -1);
    }

    @Override
    public void onProgress(int total) {
        parent.handler.controller.updateProgress(null, total);
    }

    @Override
    public void postMessage(long taskId, String name) {
        // postMessage means indexing finished; success is shown and the import finishes.
        parent.handler.controller.hideProgress();
        parent.handler.controller.runOnUi(new ImportDoneTask(this));
        parent.handler.finish();
    }

    @Override
    public void postError(long errorCode, String message) {
        parent.handler.controller.hideProgress();
        // On error, the dictionary with this id is removed from the scheduler before the failure
        // dialog is queued and the import finishes.
        parent.handler.controller.scheduler.removeDictionary(time);
        parent.handler.controller.runOnUi(new ImportFailureTask(this, message));
        parent.handler.finish();
    }
}

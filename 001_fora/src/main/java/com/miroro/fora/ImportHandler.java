/*
 * Progress listener for the first stage of an import. It forwards progress to the controller, and
 * when a path is posted it asks the scheduler to check that path, running either the import task
 * or the duplicate handler. finish holds the shared cleanup, and every ending path shown reaches
 * it.
 */
package com.miroro.fora;

class ImportHandler extends ProgressListener {
    boolean fromFile;

    final DictionaryController controller;
    private Runnable onDone;

    ImportHandler(DictionaryController dictionaryController, Runnable completeCallback, boolean isLocal) {
        controller = dictionaryController;
        onDone = completeCallback;
        fromFile = isLocal;
    }

    final void finish() {
        // The optional completion callback runs first, then progress is hidden, pageCallback runs
        // and the busy state is cleared.
        if (onDone != null) {
            onDone.run();
        }
        controller.hideProgress();
        controller.pageCallback.run();
        controller.platform.setBusy(false);
    }

    @Override
    public void postDelayed(long delay, Runnable task) {
        // Busy is set here and cleared only in finish.
        controller.platform.setBusy(true);
        controller.initProgress(delay, task);
    }

    @Override
    public void onMessage(String message) {
        controller.updateProgress(message, -1);
    }

    @Override
    public void onProgress(int numEntries) {
        controller.updateProgress(null, numEntries);
    }

    @Override
    public void postMessage(long unused, String path) {
        controller.scheduler.checkExists(path, new ImportTask(this, path), new ExistsCheckTask(this));
    }

    @Override
    public void postError(long errorCode, String message) {
        controller.hideProgress();
        controller.runOnUi(new IndexingFailureTask(controller, message));
        finish();
    }
}

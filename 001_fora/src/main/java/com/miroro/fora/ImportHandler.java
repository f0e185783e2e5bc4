package com.miroro.fora;

/**
 * Drives an import. Every end path calls finish once to clear the busy state.
 */
class ImportHandler extends ProgressListener {
    boolean fromFile;

    final DictionaryController controller;
    private Runnable onDone;

    ImportHandler(DictionaryController dictionaryController, Runnable completeCallback, boolean isLocal) {
        controller = dictionaryController;
        onDone = completeCallback;
        fromFile = isLocal;
    }

    /**
     * The completion callback runs first, then the busy UI is cleared and the page refreshed.
     */
    final void finish() {
        if (onDone != null) {
            onDone.run();
        }
        controller.hideBusy();
        controller.pageCallback.run();
        controller.platform.setBusy(false);
    }

    @Override
    public void postTask(long delay, Runnable task) {
        // Busy is set whenever work is posted and is cleared only by finish.
        controller.platform.setBusy(true);
        DictionaryController.accessRunAfter(controller, delay, task);
    }

    @Override
    public void onMessage(String message) {
        // -1 means there is no count, only a message.
        DictionaryController.accessShowCounted(controller, message, -1);
    }

    @Override
    public void onCount(int numEntries) {
        DictionaryController.accessShowCounted(controller, null, numEntries);
    }

    @Override
    public void onCheck(long unused, String path) {
        // Runs ImportTask when the path is not yet present and ExistsCheckTask otherwise.
        controller.scheduler.checkExists(path, new ImportTask(this, path), new ExistsCheckTask(this));
    }

    @Override
    public void onFailure(long errorCode, String message) {
        controller.showAbout();
        controller.runOnUi(new IndexingFailureTask(controller, message));
        finish();
    }
}

package com.miroro.fora;

/**
 * Tracks the indexing step of a file import and keeps the dictionary id so a failure can remove
 * it.
 */
class ImportResultHandler extends ProgressListener {
    final ImportTask parent;
    final long time;

    ImportResultHandler(ImportTask importTask, long gen) {
        parent = importTask;
        time = gen;
    }

    @Override
    public void postTask(long delay, Runnable runnable) {
        DictionaryController.accessRunAfter(parent.handler.controller, delay, runnable);
    }

    @Override
    public void onMessage(String msg) {
        DictionaryController.accessShowCounted(parent.handler.controller, msg, -1);
    }

    @Override
    public void onCount(int total) {
        DictionaryController.accessShowCounted(parent.handler.controller, null, total);
    }

    @Override
    public void onCheck(long taskId, String name) {
        // onCheck means indexing finished; success is shown and the import finishes.
        parent.handler.controller.showAbout();
        parent.handler.controller.runOnUi(new ImportDoneTask(this));
        parent.handler.finish();
    }

    @Override
    public void onFailure(long errorCode, String message) {
        parent.handler.controller.showAbout();
        // The partly imported dictionary is removed before the failure is reported.
        parent.handler.controller.scheduler.removeDictionary(time);
        parent.handler.controller.runOnUi(new ImportFailureTask(this, message));
        parent.handler.finish();
    }
}

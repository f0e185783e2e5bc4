/*
 * Message sink for a search run by the scheduler. It starts progress and updates it labelled with
 * the dictionary name; when the word list arrives, it hides progress and queues the suggestions
 * display on the UI thread.
 */
package com.miroro.fora;

class SearchCallbacks implements MessageSink {
    private String dictionary;

    final DictionaryController controller;

    public SearchCallbacks(DictionaryController dictionaryController, String dictname) {
        controller = dictionaryController;
        dictionary = dictname;
    }

    @Override
    public void postNamedTask(long millis, Runnable callback, String taskName) {
        controller.initProgress(millis, callback);
    }

    @Override
    public void onMessage(int msg, String note) {
        controller.updateProgress(dictionary, msg);
    }

    @Override
    public void onWordsUpdated(long taskId, String[] results) {
        // hideProgress is called before the UI task is queued.
        controller.hideProgress();
        controller.runOnUi(new ShowSuggestionsTask(controller, results));
    }
}

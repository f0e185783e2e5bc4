/*
 * Collects article results for one popup request and hands every step to the UI thread: each
 * result is queued for appending in arrival order, and setFlag queues the render task that reads
 * the same list.
 */
package com.miroro.fora;

import java.util.ArrayList;

class SearchResultCollector implements ArticleSearchCallback {
    private String query;
    private final ArrayList results;
    private long requestId;

    final DictionaryController controller;

    public SearchResultCollector(DictionaryController dictionaryController, long id, String query) {
        controller = dictionaryController;
        // This one list instance is shared by every AddResultTask and by the RenderResultsTask for
        // this request.
        results = new ArrayList(4);
        requestId = id;
        this.query = query;
    }

    @Override
    public void postTask(long gen, Runnable callback) {
        controller.runOnUi(new PutPageTask(controller, requestId, gen));
    }

    @Override
    public void setProgress(int articleIdx, int numArticles) {
    }

    @Override
    public void onResult(ArticleResult result) {
        controller.runOnUi(new AddResultTask(controller, results, result));
    }

    @Override
    public void setFlag(long taskId, boolean disabled) {
        controller.runOnUi(new RenderResultsTask(controller, taskId, disabled, query, results, requestId));
    }
}

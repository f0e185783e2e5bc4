/*
 * Receives an article search's posted tasks, progress visibility changes, results and
 * per-dictionary flag changes.
 */
package com.miroro.fora;

public interface ArticleSearchCallback {

    void postTask(long taskId, Runnable runnable);

    void setProgress(int progressId, int visibility);

    void onResult(ArticleResult entry);

    void setFlag(long dictId, boolean visible);

}

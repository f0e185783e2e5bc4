/*
 * Runnable that, when run, reports through setFlag whether the owner counts the stored task as
 * done, reading isTaskDone at that moment rather than at construction.
 */
package com.miroro.fora;

class ReportStatusTask implements Runnable {
    private long taskId;
    private ArticleSearchCallback callback;
    final DictionaryManager owner;

    ReportStatusTask(DictionaryManager owner, long taskId, ArticleSearchCallback callback){
        this.owner = owner;
        this.taskId = taskId;
        this.callback = callback;
    }

    public void run() {
        this.callback.setFlag(this.taskId, this.owner.isTaskDone(this.taskId));
    }
}

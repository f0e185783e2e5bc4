package com.miroro.fora;

/**
 * Only reports to the callback whether the task id is done. It does no searching.
 */
class ReportStatusTask implements Runnable {
    private long taskId;
    private DictionaryController2 callback;
    final DictionaryManager owner;

    ReportStatusTask(DictionaryManager owner, long taskId, DictionaryController2 callback){
        this.owner = owner;
        this.taskId = taskId;
        this.callback = callback;
    }

    public void run() {
        this.callback.setFlag(this.taskId, this.owner.isTaskDone(this.taskId));
    }
}

/*
 * Runnable that, when run, hands its task id to the TaskDispatcher's onId, the same call
 * SuggestTask makes when it finishes.
 */
package com.miroro.fora;

class ReportDoneTask implements Runnable {
    private long taskId;
    private TaskDispatcher callback;
    final DictionaryManager owner;

    ReportDoneTask(DictionaryManager owner, long taskId, TaskDispatcher callback){
        this.owner = owner;
        this.taskId = taskId;
        this.callback = callback;
    }

    public void run() {
        this.callback.onId(this.taskId);
    }
}

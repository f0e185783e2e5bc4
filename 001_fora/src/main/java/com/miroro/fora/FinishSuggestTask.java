/*
 * Runnable that asks the owning DictionaryManager to cancel the suggestion search under its task
 * id.
 */
package com.miroro.fora;

class FinishSuggestTask implements Runnable {
    private long taskId;
    final DictionaryManager owner;

    FinishSuggestTask(DictionaryManager owner, long taskId){
        this.owner = owner;
        this.taskId = taskId;
    }

    public void run() {
        this.owner.cancelSearch(this.taskId);
    }
}

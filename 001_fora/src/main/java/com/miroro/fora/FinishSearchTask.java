/*
 * Runnable that asks the owning DictionaryManager to cancel the search registered under its task
 * id.
 */
package com.miroro.fora;

class FinishSearchTask implements Runnable {
    private long taskId;
    final DictionaryManager owner;

    FinishSearchTask(DictionaryManager owner, long taskId){
        this.owner = owner;
        this.taskId = taskId;
    }

    public void run() {
        this.owner.cancelSearch(this.taskId);
    }
}

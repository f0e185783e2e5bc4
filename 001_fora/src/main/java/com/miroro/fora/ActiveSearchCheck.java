/*
 * TaskMonitor whose isCancelled turns true once its task id is no longer registered in
 * SearchRegistry.
 */
package com.miroro.fora;

class ActiveSearchCheck extends TaskMonitor {
    private long taskId;
    final DictionaryManager owner;

    ActiveSearchCheck(DictionaryManager owner, long taskId){
        super();
        this.owner = owner;
        this.taskId = taskId;
    }

    @Override
    public boolean isCancelled() {
        return !SearchRegistry.isActive(this.taskId);
    }
}

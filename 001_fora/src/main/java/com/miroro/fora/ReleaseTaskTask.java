/*
 * Runnable that removes its task id from SearchRegistry, so isActive then reports false for it.
 */
package com.miroro.fora;

class ReleaseTaskTask implements Runnable {
    private long taskId;
    final DictionaryManager owner;

    ReleaseTaskTask(DictionaryManager owner, long taskId){
        this.owner = owner;
        this.taskId = taskId;
    }

    public void run() {
        SearchRegistry.unregister(this.taskId);
    }
}

/*
 * Runnable that unregisters its task ID when run, so UpgradeTasks.isRunning reports that task as
 * stopped.
 */
package com.miroro.fora;

class CancelTask implements Runnable {
	
	final long taskId;
	final UpgradeTask task;
	
    CancelTask(UpgradeTask self, long taskId) {
        task = self;
        this.taskId = taskId;
    }

    public void run() {
        UpgradeTasks.unregister(taskId);
    }
}

/*
 * Progress monitor for DictBuilder.build that forwards messages and progress to the task's
 * listener and reports cancellation once its task ID is no longer registered in UpgradeTasks.
 */
package com.miroro.fora;

class UpgradeMonitor extends TaskMonitor {
	
	final long taskId;
	final UpgradeTask task;
	
	UpgradeMonitor(UpgradeTask self, long taskId) {
		task = self;
		this.taskId = taskId;
	}
	
    @Override
    public void onMessage(String status) {
        task.listener.onMessage(status);
    }

    @Override
    public void onProgress(int progress) {
        task.listener.onProgress(progress);
    }

    @Override
    public boolean isCancelled() {
        return !UpgradeTasks.isRunning(taskId);
    }
}

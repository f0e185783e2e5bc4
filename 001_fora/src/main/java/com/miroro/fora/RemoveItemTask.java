/*
 * Updates paging after one history item is removed, then reloads the history file.
 */
package com.miroro.fora;

class RemoveItemTask implements Runnable {
	final NextPageTask task;

	RemoveItemTask(NextPageTask task) {
        this.task = task;
	}

	@Override
	public void run() {
		task.controller.pageTotal -= 1;
		// Example: pageTotal 26 becomes 25 and offset 25 is no longer valid, so it drops by one
		// page of 25 to 0.
		if (task.controller.pageOffset >= task.controller.pageTotal) {
			task.controller.pageOffset = task.controller.pageOffset - 25;
		}
        task.controller.openHistoryFile();
    }
}

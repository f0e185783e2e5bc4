/*
 * Runs from the scheduler after ClearTextTask. It removes the viewer directory, releases
 * ClearTextTask's busy id and refreshes the page view.
 */
package com.miroro.fora;

class ClearTextDoneTask implements Runnable {
	final long busyId;
	final ClearTextTask clearTask;

	ClearTextDoneTask(ClearTextTask clearTextTask, long busy) {
		clearTask = clearTextTask;
		busyId = busy;
	}

	@Override
	public void run() {
		FileUtils.deleteRecursively(clearTask.controller.viewerDirectory(false));
		clearTask.controller.clearBusyTask(busyId);
		clearTask.controller.nextVerticalResult(0);
		// Only a delete posts the "Text deleted" status, and it does so back on the UI thread.
		if (clearTask.delete) {
			clearTask.controller.runOnUi(new TextDeletedTask(this));
		}
	}
}

/*
 * Runs on the UI thread after a delete-all: it clears the display, scrolls to the top and reports
 * "Deleted".
 */
package com.miroro.fora;

class DeleteDoneTask implements Runnable {
	final DeleteTask task;

	DeleteDoneTask(DeleteTask task) {
        this.task = task;
	}

	@Override
	public void run() {
		task.confirm.menu.controller.clearDisplay();
		task.confirm.menu.controller.scrollTo(0, 0);
		task.confirm.menu.controller.showStatus("Deleted");
	}
}

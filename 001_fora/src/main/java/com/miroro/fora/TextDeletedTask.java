/*
 * Posted by ClearTextDoneTask only when the text was deleted. It reports the deletion and scrolls
 * to the top.
 */
package com.miroro.fora;

class TextDeletedTask implements Runnable {
	final ClearTextDoneTask doneTask;

	TextDeletedTask(ClearTextDoneTask clearTextDoneTask) {
		doneTask = clearTextDoneTask;
	}

	@Override
	public void run() {
		doneTask.clearTask.controller.showStatus("Text deleted");
		doneTask.clearTask.controller.scrollTo(0, 0);
	}
}

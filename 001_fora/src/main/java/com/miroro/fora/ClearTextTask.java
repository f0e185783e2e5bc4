/*
 * Closes the open text by dropping downloadManager, marking a fresh busy id and queueing
 * ClearTextDoneTask, which removes the files and releases that id.
 */
package com.miroro.fora;

class ClearTextTask implements Runnable {
	final boolean delete;
	final DictionaryController controller;

	ClearTextTask(DictionaryController owner, boolean d) {
		controller = owner;
		delete = d;
	}

	@Override
	public void run() {
		controller.downloadManager = null;
		long busyId = controller.nextRandomId();
		controller.setBusyTask(busyId);
		controller.scheduler.enqueueRunnable(new ClearTextDoneTask(this, busyId));
	}
}

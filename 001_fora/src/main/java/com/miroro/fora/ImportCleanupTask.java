package com.miroro.fora;

class ImportCleanupTask implements Runnable {
	final long busyId;
	final ImportDoneTask2 doneTask;

	ImportCleanupTask(ImportDoneTask2 importDoneTask2, long busy) {
		doneTask = importDoneTask2;
		busyId = busy;
	}

	@Override
	public void run() {
		// The generated .xdxf is only an intermediate and is removed once scanning completes.
		ForaUtils.deleteFile(doneTask.file);
		doneTask.worker.importTask.controller.clearBusyTask(busyId);
	}
}

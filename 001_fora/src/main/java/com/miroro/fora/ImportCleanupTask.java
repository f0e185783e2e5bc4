/*
 * Passed to scanFile by ScanImportedDictionaryTask. When run, it deletes the generated dictionary
 * file and releases the busy id that task set.
 */
package com.miroro.fora;

class ImportCleanupTask implements Runnable {
	final long busyId;
	final ScanImportedDictionaryTask doneTask;

	ImportCleanupTask(ScanImportedDictionaryTask scanTask, long busy) {
		doneTask = scanTask;
		busyId = busy;
	}

	@Override
	public void run() {
		ForaUtils.deleteFile(doneTask.file);
		doneTask.worker.importTask.controller.clearBusyTask(busyId);
	}
}

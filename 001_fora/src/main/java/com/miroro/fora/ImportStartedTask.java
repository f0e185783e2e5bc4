package com.miroro.fora;

class ImportStartedTask implements Runnable {
	final long busyId;
	final TextImportTask importTask;

	ImportStartedTask(TextImportTask textImportTask, long busy) {
		importTask = textImportTask;
		busyId = busy;
	}

	@Override
	public void run() {
		// Releases the first busy marker of an import. Queued through `initProgress` against the
		// second one.
		importTask.controller.clearBusyTask(busyId);
	}
}

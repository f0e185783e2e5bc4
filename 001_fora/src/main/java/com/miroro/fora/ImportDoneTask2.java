package com.miroro.fora;

import java.io.File;

class ImportDoneTask2 implements Runnable {
	final File file;
	final ImportWorker worker;

	ImportDoneTask2(ImportWorker importWorker, File dictFile) {
		worker = importWorker;
		file = dictFile;
	}

	@Override
	public void run() {
		// Scans the generated dictionary under its own busy marker. ImportCleanupTask runs
		// afterwards.
		long busy = worker.importTask.controller.nextRandomId();
		DictionaryController.addBusyTask(worker.importTask.controller, busy);
		DictionaryController.scanFile(worker.importTask.controller, file, new ImportCleanupTask(this, busy), true, true);
	}
}

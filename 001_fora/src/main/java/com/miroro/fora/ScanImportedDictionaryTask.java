/*
 * After an import has written its .xdxf, marks a new busy id and starts scanning the file.
 * ImportCleanupTask, given to scanFile, deletes the file and releases the id.
 */
package com.miroro.fora;

import java.io.File;

class ScanImportedDictionaryTask implements Runnable {
	final File file;
	final ImportWorker worker;

	ScanImportedDictionaryTask(ImportWorker importWorker, File dictFile) {
		worker = importWorker;
		file = dictFile;
	}

	@Override
	public void run() {
		long busy = worker.importTask.controller.nextRandomId();
		worker.importTask.controller.setBusyTask(busy);
		worker.importTask.controller.scanFile(file, new ImportCleanupTask(this, busy), true, true);
	}
}

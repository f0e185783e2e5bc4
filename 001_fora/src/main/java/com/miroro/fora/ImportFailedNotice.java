/*
 * Shows, on the UI thread, a Failure dialog with the exception's toString for any error
 * ImportWorker caught while paging or writing the dictionary.
 */
package com.miroro.fora;

class ImportFailedNotice implements Runnable {
	final Exception error;
	final ImportWorker worker;

	ImportFailedNotice(ImportWorker importWorker, Exception ex) {
		worker = importWorker;
		error = ex;
	}

	@Override
	public void run() {
		worker.importTask.controller.showDialog(null, "Failure", "Import failed: \n" + error.toString());
	}
}

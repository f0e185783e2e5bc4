/*
 * Starts importing inputFile by marking two busy ids, setting up progress and queueing an
 * ImportWorker with the file size.
 */
package com.miroro.fora;

import java.io.File;

class TextImportTask implements Runnable {
	final File inputFile;
	final boolean createDictionary;
	final String title;
	final String encoding;
	final Runnable onDone;
	final DictionaryController controller;

	TextImportTask(DictionaryController owner, File input, boolean createDictionary, String title, String encodingCode, Runnable onDone) {
		controller = owner;
		inputFile = input;
		this.createDictionary = createDictionary;
		this.title = title;
		encoding = encodingCode;
		this.onDone = onDone;
	}

	@Override
	public void run() {
		controller.platform.onIdle();
		long inputSize = inputFile.length();
		// A zero-length file gets an "Empty file" status and runs onDone right away, with no
		// worker queued. This also keeps the worker's progress divisor nonzero.
		if (inputSize != 0) {
			// Only a plain import drops the open document. A dictionary import leaves the current
			// text open.
			if (!createDictionary) {
				controller.downloadManager = null;
			}
			long busy = controller.nextRandomId();
			controller.setBusyTask(busy);
			long busy2 = controller.nextRandomId();
			controller.setBusyTask(busy2);
			// ImportStartedTask releases `busy`; it is handed to `initProgress` against `busy2`.
			controller.initProgress(busy2, new ImportStartedTask(this, busy));
			controller.updateProgress("Preparing...", -1);
			// ImportWorker releases both ids when it finishes.
			controller.scheduler.enqueueRunnable(new ImportWorker(this, inputSize, busy, busy2));
		} else {
			controller.showStatus("Empty file");
			if (onDone != null) {
				onDone.run();
			}
		}
	}
}

/*
 * Updates transfer progress with a percentage that counts received files up to 7, so 3 files give
 * 42 and 7 or more give 100; downloads keep the "Downloading..." label.
 */
package com.miroro.fora;

class ProgressUpdater implements Runnable
{
	final DictionaryDownloader task;
	ProgressUpdater(DictionaryDownloader task) {
		super();
		this.task = task;
	}

	public void run() {
		task.activity.updateProgress(
				task.isDownload?"Downloading...":("Receiving (" + task.receivedCount + ")..."),
						(Math.min(task.receivedCount, 7) * 100 / 7));
	}
}

/*
 * Moves the end of an install onto the UI thread by posting a FinishInstall.
 */
package com.miroro.fora;

class InstallFinisher implements Runnable {
	final DictionaryDownloader task;

	InstallFinisher(DictionaryDownloader task) {
		super();
		this.task = task;
	}

	public void run() {
		task.activity.runOnUi(
				new FinishInstall(this));
	}
}

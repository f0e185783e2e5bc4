/*
 * Last step of an install, run on the UI thread: it hides the progress display and runs
 * pageCallback.
 */
package com.miroro.fora;

class FinishInstall implements Runnable {
	final InstallFinisher finisher;

	FinishInstall(InstallFinisher finisher) {
		super();
		this.finisher = finisher;
	}

	public void run() {
		finisher.task.activity.hideProgress();
		finisher.task.activity.pageCallback.run();
	}
}

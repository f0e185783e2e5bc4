/*
 * UI-thread step that shows the installed dictionary's info text from showInfo in a "Dictionary
 * Installed." dialog.
 */
package com.miroro.fora;

class ShowInstalledMessage implements Runnable {
	final InstallDoneCallback callback;
	final String status;
	ShowInstalledMessage(InstallDoneCallback callback, String status) {
		super();
		this.callback = callback;
		this.status = status;
	}

	public void run() {
		callback.receiveDone.wrapper.task.activity.showDialog(
				null, 
				"Dictionary Installed.", 
				status);
	}
}

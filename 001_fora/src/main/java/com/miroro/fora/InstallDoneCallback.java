/*
 * Takes the dictionary info text from showInfo and posts it to the UI thread as a
 * ShowInstalledMessage.
 */
package com.miroro.fora;

class InstallDoneCallback implements StatusListener
{
	final ReceiveDone receiveDone;
	InstallDoneCallback(ReceiveDone receiveDone) {
		super();
		this.receiveDone = receiveDone;
	}

	public void onStatus(String status) {
		receiveDone.wrapper.task.activity.runOnUi(
				new ShowInstalledMessage(this, status));
	}
}

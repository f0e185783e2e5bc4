package com.miroro.fora;

/**
 * A download loads the dictionary info using the expected size. A receive shows only a status
 * line.
 */
class ReceiveDone implements Runnable
{
	final InstallSuccessWrapper wrapper;
	ReceiveDone(InstallSuccessWrapper wrapper) {
		super();
		this.wrapper = wrapper;
	}

	public void run() {
		if(wrapper.task.isDownload)
			wrapper.task.activity.scheduler.showInfo(
				wrapper.task.expectedSize,
				new InstallDoneCallback(
						this));
		else
			wrapper.task.activity.showStatus("Successfully received dictionary");
	}
}

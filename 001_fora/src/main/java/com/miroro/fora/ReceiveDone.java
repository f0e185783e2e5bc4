package com.miroro.fora;

/**
 * A download shows the installed dictionary's info, found by its id. A receive shows only a status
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
				wrapper.task.dictionaryId,
				new InstallDoneCallback(
						this));
		else
			wrapper.task.activity.showStatus("Successfully received dictionary");
	}
}

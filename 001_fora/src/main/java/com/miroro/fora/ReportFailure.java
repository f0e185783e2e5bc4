/*
 * Final step of a DictionaryDownloader run, on the UI thread: a null error shows nothing,
 * otherwise a download or receive failure dialog shows the message.
 */
package com.miroro.fora;

class ReportFailure implements Runnable
{
	final DictionaryDownloader task;
	final String error;
	
	ReportFailure(DictionaryDownloader task, String error) {
		super();
		this.task = task;
		this.error = error;
	}

	public void run()
	{
		if(error != null)
			if(task.isDownload)
				task.activity.showDialog(
						null, 
						"Download Failure", 
						"Error while downloading:" + "\n"  + "\n" + 
								error);
			else
				task.activity.showDialog(
						null, 
						"Receive Failure", 
						"Error while receiving:" + "\n"  + "\n" + 
								error);
	}
}

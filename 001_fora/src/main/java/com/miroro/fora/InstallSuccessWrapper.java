/*
 * Success callback given to checkExists: it posts a ReceiveDone to the UI thread, then runs next,
 * the InstallFinisher.
 */
package com.miroro.fora;

class InstallSuccessWrapper implements Runnable
{
	final DictionaryDownloader task;
	final Runnable next;
	
	InstallSuccessWrapper(DictionaryDownloader task,
			Runnable next) {
		super();
		this.task = task;
		this.next = next;
	}

	public void run() {
		// a new dictionary was received
		task.activity.runOnUi(
				new ReceiveDone(this));
		
		next.run();
	}
	
}

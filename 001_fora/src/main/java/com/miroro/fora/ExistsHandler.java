/*
 * Third callback given to checkExists: it posts a "Dictionary already exists" status to the UI
 * thread, then runs next, the InstallFinisher, either way.
 */
package com.miroro.fora;

class ExistsHandler implements Runnable {
	final DictionaryDownloader task;
	final Runnable next;
	
	ExistsHandler(DictionaryDownloader task, Runnable next) {
		super();
		this.task = task;
		this.next = next;
	}

	public void run() {
		task.activity.runOnUi(
				new ShowAlreadyExistsMessage(this));
		next.run();
	}
}

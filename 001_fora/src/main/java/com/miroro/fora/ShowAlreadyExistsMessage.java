/*
 * UI-thread step that shows the "Dictionary already exists" status for ExistsHandler.
 */
package com.miroro.fora;

class ShowAlreadyExistsMessage implements Runnable {
	final ExistsHandler handler;

	ShowAlreadyExistsMessage(ExistsHandler handler) {
		super();
		this.handler = handler;
	}

	public void run() {
		handler.task.activity.showStatus("Dictionary already exists");
	}
}

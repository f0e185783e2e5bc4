/*
 * Holds the data path and host for start-up; running it queues InitAfterLoadTask through runOnUi,
 * which reads path and listener back from here.
 */
package com.miroro.fora;

class ControllerInitTask implements Runnable {
	final DictionaryController owner;
	final String path;
	final WindowHost listener;

	ControllerInitTask(DictionaryController owner, String path, WindowHost listener) {
		super();
		this.owner = owner;
		this.path = path;
		this.listener = listener;
	}

	@Override
	public void run() {
		owner.runOnUi(new InitAfterLoadTask(this));
	}
}

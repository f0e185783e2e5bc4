package com.miroro.fora;

/**
 * Runs the profile action when invoked as a task.
 */
class RefreshTask3 implements Runnable {
	final DictionaryController controller;

	RefreshTask3(DictionaryController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.showProfileAction();
	}
}

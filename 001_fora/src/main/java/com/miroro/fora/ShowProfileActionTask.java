/*
 * Wraps controller.showProfileAction as a Runnable so it can be handed to code that takes one.
 */
package com.miroro.fora;

class ShowProfileActionTask implements Runnable {
	final DictionaryController controller;

	ShowProfileActionTask(DictionaryController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.showProfileAction();
	}
}

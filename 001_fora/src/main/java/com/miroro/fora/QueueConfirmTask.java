/*
 * Adds a confirmation request to the controller's queue on the UI side.
 */
package com.miroro.fora;

class QueueConfirmTask implements Runnable {
	final BooleanCallback listener;
	final String first;
	final String second;
	final DictionaryController controller;

	QueueConfirmTask(DictionaryController owner, BooleanCallback listener, String firstText, String secondText) {
		controller = owner;
		this.listener = listener;
		first = firstText;
		second = secondText;
	}

	@Override
	public void run() {
		controller.confirmQueue.add(new MessageRequest(listener, first, second));
		// Only the request that makes the queue non-empty opens the dialog. A request added while
		// others are queued does not open one itself.
		if (controller.confirmQueue.size() == 1) {
			controller.showConfirmDialog();
		}
	}
}

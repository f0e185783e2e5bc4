/*
 * Queues a RemoveItemTask on the UI thread, which decrements pageTotal and reloads the history
 * file.
 */
package com.miroro.fora;

class NextPageTask implements Runnable {
	final DictionaryController controller;

	NextPageTask(DictionaryController controller) {
		this.controller = controller;
	}

	@Override
    public void run() {
        controller.runOnUi(new RemoveItemTask(this));
    }
}

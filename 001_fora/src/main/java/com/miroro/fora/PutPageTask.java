/*
 * Stores one key-value pair, fixed at construction, in controller.popupContents when it runs.
 */
package com.miroro.fora;

class PutPageTask implements Runnable {
	private long key;
	private long value;
	final DictionaryController controller;

	PutPageTask(DictionaryController controller, long key, long value) {
		this.controller = controller;
        this.key = key;
		this.value = value;
	}

	@Override
	public void run() {
		controller.popupContents.put(key, value);
	}
}

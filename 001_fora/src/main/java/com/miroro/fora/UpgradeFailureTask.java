/*
 * Shows a failure dialog with the error text; the cast picks the ActionCallback overload of
 * showDialog for the null argument.
 */
package com.miroro.fora;

class UpgradeFailureTask implements Runnable {
	private String message;
	final DictionaryController controller;

	UpgradeFailureTask(DictionaryController controller, String message) {
		this.controller = controller;
		this.message = message;
	}

	@Override
	public void run() {
		controller.showDialog((ActionCallback) null, "Upgrade Failure", message);
	}
}

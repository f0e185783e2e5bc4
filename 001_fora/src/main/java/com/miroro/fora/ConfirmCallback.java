/*
 * Exits the application immediately only when the confirmation answer is true; a false answer
 * changes nothing.
 */
package com.miroro.fora;

class ConfirmCallback implements BooleanCallback {
	final DictionaryController controller;

    ConfirmCallback(DictionaryController controller) {
		this.controller = controller;
	}

	@Override
	public void onResult(boolean value) {
		if (value) {
			controller.exitNow();
		}
	}
}

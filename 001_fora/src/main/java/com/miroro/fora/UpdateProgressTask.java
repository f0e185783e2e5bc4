/*
 * Sends a progress update to the page, turning null text into an empty string and escaping it;
 * UpgradeCallback passes -1 as the value for message-only updates.
 */
package com.miroro.fora;

class UpdateProgressTask implements Runnable {
	private String text;
	private int value;
	final DictionaryController controller;

	UpdateProgressTask(DictionaryController controller, String text, int value) {
        this.controller = controller;
		this.text = text;
		this.value = value;
    }

	@Override
	public void run() {
        controller.runScript("UPDATE_PROGRESS('" + DictionaryController.escapeJs(text != null ? text : "") + "'," + value + ");");
    }
}

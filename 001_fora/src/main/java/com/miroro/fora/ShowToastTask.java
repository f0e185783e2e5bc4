/*
 * Shows a toast message in the page, escaped for a single-quoted JavaScript string, lasting 3500
 * ms when longDuration is set and 2000 ms otherwise.
 */
package com.miroro.fora;

class ShowToastTask implements Runnable {
	private String message;
	private boolean longDuration;
    final DictionaryController controller;

	ShowToastTask(DictionaryController controller, String message, boolean longDuration) {
		this.controller = controller;
		this.message = message;
		this.longDuration = longDuration;
	}

	@Override
	public void run() {
        controller.runScript("SHOW_TOAST('" + DictionaryController.escapeJs(message) + "'," + (longDuration ? 3500 : 2000) + ");");
    }
}

/*
 * Reloads the document stats from the history file and shows the current page with offset 0. If
 * loading returns null, it reports failure and downloadManager stays null.
 */
package com.miroro.fora;

class OpenTextTask implements Runnable {
	final DictionaryController controller;

	OpenTextTask(DictionaryController owner) {
		controller = owner;
	}

	@Override
	public void run() {
		controller.downloadManager = DocumentStats.load(controller.historyFile(false));
		if (controller.downloadManager != null) {
			controller.nextVerticalResult(0);
		} else {
			controller.showStatus("Failed to open text");
		}
	}
}

package com.miroro.fora;

class OpenTextTask implements Runnable {
	final DictionaryController controller;

	OpenTextTask(DictionaryController owner) {
		controller = owner;
	}

	@Override
	public void run() {
		// `downloadManager` stays null when the stored stats cannot be loaded.
		controller.downloadManager = DocumentStats.load(DictionaryController.historyFile(controller, false));
		if (controller.downloadManager != null) {
			DictionaryController.setListIndex(controller, 0);
		} else {
			controller.showStatus("Failed to open text");
		}
	}
}

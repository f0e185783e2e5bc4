/*
 * Opens a "Jump to Page" input when a document is open, prefilled with the one-based current page
 * (current + 1). JumpPageInput turns the entry into a page offset.
 */
package com.miroro.fora;

class JumpPageTask implements Runnable {
	final DictionaryController controller;

	JumpPageTask(DictionaryController owner) {
		controller = owner;
	}

	@Override
	public void run() {
		if (controller.downloadManager != null) {
			TextInputListener input = new JumpPageInput(this);
			String text = "Jump to Page";
			String text2 = "Enter page number:";
			controller.showInputDialog(input, text, text2, String.valueOf(controller.downloadManager.current + 1));
		}
	}
}

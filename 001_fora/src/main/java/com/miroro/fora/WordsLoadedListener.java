/*
 * Releases the busy id as soon as the words arrive, before posting WordsTask to the UI thread, so
 * the id is released even for empty text.
 */
package com.miroro.fora;

class WordsLoadedListener implements StringCallback {
	final long busyId;
	final DictionaryController controller;

	WordsLoadedListener(DictionaryController owner, long busy) {
		controller = owner;
		busyId = busy;
	}

	@Override
	public void onString(String text) {
		controller.clearBusyTask(busyId);
		controller.runOnUi(new WordsTask(this, text));
	}
}

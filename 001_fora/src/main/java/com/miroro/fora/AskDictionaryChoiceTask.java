/*
 * Decides, on the UI thread, how to choose the dictionary to ask from, given parallel arrays of
 * names and ids.
 */
package com.miroro.fora;

class AskDictionaryChoiceTask implements Runnable {
	final long[] ids;
	final String[] names;
	final AskDictionaryListener listener;

	AskDictionaryChoiceTask(AskDictionaryListener askListener, String[] dictionaryNames, long[] dictionaryIds) {
		listener = askListener;
		names = dictionaryNames;
		ids = dictionaryIds;
	}

	@Override
	public void run() {
		// With no names, only a status is shown. With several, the user picks and
		// RandomDictionaryChoice maps the index into ids. With exactly one, ids[0] is used
		// directly.
		if (names == null || names.length <= 0) {
			listener.controller.showStatus("No dictionaries of type supporting random articles");
		} else if (names.length > 1) {
			listener.controller.showChoice(new RandomDictionaryChoice(this), "Ask from...", names, null, false);
		} else {
			listener.controller.showAskDialog(listener.askFlag, false, ids[0]);
		}
	}
}

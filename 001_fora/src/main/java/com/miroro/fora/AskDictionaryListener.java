/*
 * Receives dictionary names and ids as a parallel pair and moves them to the UI thread in an
 * AskDictionaryChoiceTask, carrying askFlag on to the ask dialog.
 */
package com.miroro.fora;

class AskDictionaryListener implements PairResultHandler {
	final boolean askFlag;
	final DictionaryController controller;

	AskDictionaryListener(DictionaryController owner, boolean flag) {
		controller = owner;
		askFlag = flag;
	}

	@Override
	public void onPairResults(String[] names, long[] ids) {
		controller.runOnUi(new AskDictionaryChoiceTask(this, names, ids));
	}
}

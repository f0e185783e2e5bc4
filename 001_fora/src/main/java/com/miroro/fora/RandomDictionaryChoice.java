/*
 * Maps the user's pick from the "Ask from..." list to the id at the same index of the parallel ids
 * array and opens the ask dialog. -1 does nothing.
 */
package com.miroro.fora;

class RandomDictionaryChoice implements SelectionCallback {
	final AskDictionaryChoiceTask articleTask;

	RandomDictionaryChoice(AskDictionaryChoiceTask choiceTask) {
		articleTask = choiceTask;
	}

	@Override
	public void onSelect(int which) {
		if (which != -1) {
			articleTask.listener.controller.showAskDialog(articleTask.listener.askFlag, false, articleTask.ids[which]);
		}
	}
}

/*
 * Shows the suggestion list when it has entries. With no entries the list is hidden, and the
 * status "No suggestions" appears only when notifyEmpty is set.
 */
package com.miroro.fora;

class SuggestionsTask implements Runnable {
	private boolean notifyEmpty;
	private String[] suggestions;
	final DictionaryController controller;

	SuggestionsTask(DictionaryController controller, boolean notifyEmpty, String[] suggestions) {
        this.controller = controller;
		this.notifyEmpty = notifyEmpty;
		this.suggestions = suggestions;
	}

	@Override
	public void run() {
		if (suggestions.length != 0) {
            controller.showWordList(suggestions);
		} else {
			if (notifyEmpty) {
                controller.showStatus("No suggestions");
			}
            controller.hideList();
		}
	}
}

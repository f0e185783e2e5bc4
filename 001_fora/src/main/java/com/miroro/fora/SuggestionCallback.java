/*
 * Tracks one suggestion lookup: postTask marks its id busy, onNames hands the names to a
 * SuggestionsTask on the UI thread, and onId clears the busy mark. The runnable passed to postTask
 * is not used here.
 */
package com.miroro.fora;

class SuggestionCallback implements TaskDispatcher {
	private boolean notifyEmpty;
	final DictionaryController controller;

    public SuggestionCallback(DictionaryController controller, boolean notifyEmpty) {
		this.controller = controller;
        this.notifyEmpty = notifyEmpty;
    }

	@Override
	public void postTask(long id, Runnable task) {
		controller.setBusyTask(id);
	}

	@Override
	public void onNames(String[] names) {
		controller.runOnUi(new SuggestionsTask(controller, notifyEmpty, names));
	}

	@Override
	public void onId(long id) {
		controller.clearBusyTask(id);
	}
}

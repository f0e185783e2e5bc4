/*
 * Receives the text entered for an ask search: a value starts SearchStartTask on the UI thread,
 * while null closes the ask dialog and releases the busy id.
 */
package com.miroro.fora;

// callback for the entered search text
class SearchResultCallback implements TextListener {
	final DictionaryController screen;
	/**
	 * Busy id registered by the caller; it is cleared here on cancel, or by SearchCallback when
	 * the search finishes.
	 */
	final long startTime;
	
	SearchResultCallback(DictionaryController screen, long startTime) {
		this.screen = screen;
		this.startTime = startTime;
	}
	
	@Override
	public void onText(String text) {
		if (text != null) {
			screen.runOnUi(new SearchStartTask(this, text));
		} else {
			// search cancelled
			screen.closeAsk();
			screen.clearBusyTask(startTime);
		}
	}
}

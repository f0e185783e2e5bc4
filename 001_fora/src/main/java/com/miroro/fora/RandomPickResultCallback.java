/*
 * Hands the fetched history entries to ShowRandomResultTask on the UI thread.
 */
package com.miroro.fora;

class RandomPickResultCallback implements EntriesCallback {
	final RandomPickTask parent;
	
	RandomPickResultCallback(RandomPickTask parent) {
		this.parent = parent;
	}
	
	@Override
	public void onEntries(HistoryEntry[] results) {
		parent.parent.screen.runOnUi(new ShowRandomResultTask(this, results));
	}
}

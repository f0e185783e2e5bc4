/*
 * Delivers the text of the randomly picked entry to the StringCallback held three parents up in
 * RandomPickCallback.
 */
package com.miroro.fora;

class ShowRandomResultTask implements Runnable {
	final RandomPickResultCallback parent;
	final HistoryEntry[] results;
	
	ShowRandomResultTask(RandomPickResultCallback parent, HistoryEntry[] results) {
		this.parent = parent;
		this.results = results;
	}
	
	@Override
	public void run() {
		// Only the first entry is used; a null or empty array reports null, the same as a zero
		// count in RandomPickTask.
		parent.parent.parent.dictionary.onString((results != null && results.length != 0) ? results[0].text : null);
	}
}

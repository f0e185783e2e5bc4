/*
 * Turns an entries result into a count by passing the array length to an optional CountCallback.
 */
package com.miroro.fora;

final class CountCallbackAdapter implements EntriesCallback {
	final CountCallback callback;
	CountCallbackAdapter(CountCallback callback) {
		this.callback = callback;
	}
	@Override
	public void onEntries(HistoryEntry[] entries) {
		if (callback!=null) callback.onCount(entries.length);
	}
}

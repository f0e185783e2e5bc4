/*
 * Receives the array of history entries that a range read produced.
 */
package com.miroro.fora;

public interface EntriesCallback {
	void onEntries(HistoryEntry[] entries);
}

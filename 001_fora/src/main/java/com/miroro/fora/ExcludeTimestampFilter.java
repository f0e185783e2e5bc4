/*
 * Keeps every history entry whose timestamp differs from the given one, so all entries at that
 * timestamp are dropped.
 */
package com.miroro.fora;

final class ExcludeTimestampFilter implements EntryFilter {
	final long timestamp;
	
	ExcludeTimestampFilter(long timestamp) {
		this.timestamp = timestamp;
	}
	@Override
	public boolean accept(HistoryEntry entry) {
		return entry.timestamp != timestamp;
	}
}

/*
 * Accepts a history entry only when its age, measured against a clock reading fixed at
 * construction, is at most maxAge.
 */
package com.miroro.fora;

final class AgeFilter implements EntryFilter {
	final long maxAge;
	final long now;
	AgeFilter(long maxAge, long now) {
		this.maxAge = maxAge;
		this.now = now;
	}
	@Override
	public boolean accept(HistoryEntry entry) {
		return maxAge >= now - entry.timestamp;
	}
}

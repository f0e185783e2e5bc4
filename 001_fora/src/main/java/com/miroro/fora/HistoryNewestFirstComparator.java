/*
 * Orders history entries newest first, breaking timestamp ties by ascending text so that
 * equal-timestamp entries sort consistently.
 */
package com.miroro.fora;

import java.util.Comparator;

final class HistoryNewestFirstComparator implements Comparator {
	public int compareEntries(HistoryEntry e1, HistoryEntry e2) {
		// descending order
		if (e2.timestamp > e1.timestamp) return 1;
		if (e2.timestamp < e1.timestamp) return -1;
		int ds = e1.text.compareTo(e2.text);
		return ds > 0 ? 1 : ds < 0 ? -1 : 0; 
	}
	public int compare(Object o1, Object o2) {
		return compareEntries((HistoryEntry)o1, (HistoryEntry)o2);
	}
}

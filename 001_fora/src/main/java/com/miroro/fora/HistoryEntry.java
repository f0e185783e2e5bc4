/*
 * Holds one history record, a timestamp plus text, and converts it to and from the tab-separated
 * line form the history file stores.
 */
package com.miroro.fora;

public class HistoryEntry {
	public long timestamp;
	public String text;
	public HistoryEntry(long timestamp, String text) {
		this.timestamp = timestamp;
		// Tabs and line breaks each become a space, so "a\tb" is stored as "a b" and toLine yields
		// one line with one separating tab.
		this.text = text.replaceAll("[\r\n\t]", " ");
	}
	public HistoryEntry(String line) {
		int pos = line.indexOf("\t");
		// Splits at the first tab; without a tab pos is -1 and substring throws, which the tasks
		// catch to skip the line.
		timestamp = Long.parseLong(line.substring(0, pos));
		text = line.substring(pos+1);
	}
	public String toLine() {
		return String.valueOf(timestamp) + "\t" + text;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj==null || getClass() != obj.getClass()) return false;
		HistoryEntry entry = (HistoryEntry) obj;
		if (timestamp != entry.timestamp) return false;
		if (!text.equals(entry.text)) return false;
		return true;
	}
	@Override
	public int hashCode() {
		int result = (int) (timestamp ^ (timestamp >>> 32));
		result = 31 * result + text.hashCode();
		return result;
	}
}

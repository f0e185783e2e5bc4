/*
 * A name paired with a long position, plus a helper that turns a list of entries into display
 * names.
 */
package com.miroro.fora;

import java.util.ArrayList;

public class NamedEntry {
	public String name;
	public long position;

	
	public NamedEntry(String name, long position) {
		this.name = name;
		this.position = position;
	}

	/** Returns an array of names, the highlighted one prefixed with '#'. */
	public static String[] markedNames(ArrayList matches, int highlight) {
		String[] items = new String[matches.size()];
		for (int i = 0; i < matches.size(); i++) {
			NamedEntry entry = (NamedEntry)matches.get(i);
			// Example: entries "a" and "b" with highlight 1 give "a" and "#b". A highlight that is
			// negative or out of range marks nothing.
			items[i] = (i == highlight) ? "#" + entry.name : entry.name;
		}
		return items;
	}
}

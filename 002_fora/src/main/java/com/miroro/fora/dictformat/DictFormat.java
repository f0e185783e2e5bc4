/*
 * Abstract base for dictionary article formatters: each subclass names its format and turns the
 * raw article strings stored for one word into HTML or plain text, with a DbReader passed in for
 * any lookups. The two static helpers do the final joining for subclasses.
 */
package com.miroro.fora.dictformat;

import com.miroro.fora.app.DbReader;

public abstract class DictFormat {
	public abstract String getName();
	
	public abstract String toHtml(String[] rawEntries, DbReader db);

	public abstract String toPlainText(String[] rawEntries, DbReader db);

	/**
	 * Puts delim only between items, so ["a","b"] with "<br>" gives "a<br>b"; an empty array gives
	 * "" and a single item is returned unchanged.
	 */
	protected static String join(String[] list, String delim) {
		if (list.length == 1) {
			return list[0];
		}

		StringBuilder buffer = new StringBuilder();
		for (int ix = 0; ix < list.length; ix++) {
			buffer.append(list[ix]);
			if (ix != list.length - 1) {
				buffer.append(delim);
			}
		}
		return buffer.toString();
	}

	/**
	 * Treats the first line of each entry as a heading, adds ": " after it and a space after each
	 * entry. For example, ["cat\nanimal","dog"] with "\n" gives "cat: \nanimal \ndog ".
	 */
	protected static String joinEntries(String[] list, String delim) {
		StringBuilder buffer = new StringBuilder();
		for (int ix = 0; ix < list.length; ix++) {
			int lineBreak = list[ix].indexOf("\n");
			if (lineBreak != -1) {
				buffer.append(list[ix].substring(0, lineBreak));
				buffer.append(": \n");
				buffer.append(list[ix].substring(lineBreak + 1));
			} else {
				buffer.append(list[ix]);
			}
			buffer.append(" ");
			if (ix != list.length - 1) {
				buffer.append(delim);
			}
		}
		return buffer.toString();
	}
}

package com.miroro.fora.dictformat;

import com.miroro.fora.app.DbReader;

/**
 * Shows raw articles without changing them: HTML output joins them with unescaped "<br>", and
 * plain text uses the heading-style join with newlines.
 */
public final class PlainFormat extends DictFormat {
	@Override
	public final String getName() {
		return "Plain";
	}
	
	@Override
	public final String toHtml(String[] rawEntries, DbReader db) {
		return join(rawEntries, "<br>");
	}
	
	@Override
	public final String toPlainText(String[] rawEntries, DbReader db) {
		return joinEntries(rawEntries, "\n");
	}
}

/*
 * Formats StarDict articles according to a one-character type code. XDXF articles go through
 * XdxfFormat, while 'm' and 'l' text is HTML-escaped. Any other code passes through as markup,
 * with only newlines turned into "<br>".
 */
package com.miroro.fora.dictformat;

import com.miroro.fora.app.DbReader;
import com.miroro.fora.tooltip.HtmlEscaper;

public final class StarDictFormat extends DictFormat {
	/**
	 * Data format code, taken from the character after "StarDict-".
	 */
	public int formatCode;

	/**
	 * The offset is "StarDict".length() + 1 = 9, which skips one separator character. "StarDict-x"
	 * gives 'x', the same form that getName() produces.
	 */
	public StarDictFormat(String ifoName) {
		int offset = "StarDict".length() + 1;
		formatCode = ifoName.substring(offset).charAt(0);
	}
	
	public StarDictFormat(int dataFormatCode) {
		formatCode = dataFormatCode;
	}

	@Override
	public String getName() {
		return "StarDict-" + (char) formatCode;
	}

	@Override
	public String toHtml(String[] rawEntries, DbReader db) {
		// Only the HTML path branches on 'm' and 'l'. For plain text, every code except 'x' uses
		// joinEntries on the unchanged text.
		switch (formatCode) {
		case 'x': {
			return new XdxfFormat().toHtml(wrapInAr(rawEntries), db);
		}
		case 'm':
		case 'l': {
			String[] processed = new String[rawEntries.length];
			for (int ix = 0; ix < processed.length; ix++) {
				processed[ix] = HtmlEscaper.escapeHtml(rawEntries[ix]).replaceAll("\n", "<br>");
			}
			return join(processed, "<br>");
		}
		default: {
			String[] processed = new String[rawEntries.length];
			for (int ix = 0; ix < processed.length; ix++) {
				processed[ix] = rawEntries[ix].replaceAll("\n", "<br>");
			}
			return join(processed, "<br>");
		}
		}
	}
	
	@Override
	public String toPlainText(String[] rawEntries, DbReader db) {
		switch (formatCode) {
		case 'x': {
			return new XdxfFormat().toPlainText(wrapInAr(rawEntries), db);
		}
		default: {
			return joinEntries(rawEntries, "\n");
		}
		}
	}
	
	/**
	 * Gives each article a single "ar" root element, so the XML parser in XdxfRenderer accepts
	 * text that has several top-level elements.
	 */
	private static String[] wrapInAr(String[] rawEntries) {
		String[] processed = new String[rawEntries.length];
		for (int ix = 0; ix < processed.length; ix++) {
			processed[ix] = "<ar>" + rawEntries[ix] + "</ar>";
		}
		return processed;
	}
}

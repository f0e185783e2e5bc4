package com.miroro.fora;

/**
 * Makes texts safe for the page: labels, words and dictionary names are HTML-escaped before they
 * go into markup. No translation tables ship, so labels keep their English text.
 */
public class Localizer {
	/** A menu or button label, as page text. */
	public static String translate(String text) {
		return escapeHtml(text);
	}

	/** A word or name from a dictionary, as page text. */
	public static String localize(String text) {
		return escapeHtml(text);
	}

	/** A value placed inside a textarea. */
	public static String escape(String text) {
		return escapeHtml(text);
	}

	public static String escapeHtml(String text) {
		StringBuilder b = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': b.append("&amp;"); break;
			case '<': b.append("&lt;"); break;
			case '>': b.append("&gt;"); break;
			case '"': b.append("&quot;"); break;
			case '\'': b.append("&#39;"); break;
			default: b.append(c);
			}
		}
		return b.toString();
	}

	/** Escapes a plain text and keeps its line breaks, e.g. "a<b\nc" gives "a&lt;b<br>c". */
	public static String prepareText(String text) {
		return escapeHtml(text).replace("\r\n", "\n").replace("\n", "<br>");
	}

	public static String escapeXml(String text) {
		return escapeHtml(text).replace("&#39;", "&apos;");
	}
}

package com.miroro.fora;

/**
 * Small HTML helpers for the article formatters.
 */
public class HtmlHelper {

	/**
	 * Escapes plain text for HTML, with its line breaks as &lt;br&gt;.
	 */
	public static String escapeText(String text) {
		return ArticleFormatter.escapeHtml(text, 1);
	}

	/**
	 * The colour of a DSL [c] tag that names none.
	 */
	public static String defaultColor() {
		return "green";
	}
}

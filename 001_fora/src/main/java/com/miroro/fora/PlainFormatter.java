/*
 * A formatter named "Plain" that delegates to formatPlain, which escapes the entries unless any
 * one of them contains an HTML tag.
 */
package com.miroro.fora;

public class PlainFormatter extends ArticleFormatter {

	@Override
	public String getName() {
		return "Plain";
	}

	@Override
	public String format(String string, String[] dst) {
		return formatPlain(dst);
	}
}

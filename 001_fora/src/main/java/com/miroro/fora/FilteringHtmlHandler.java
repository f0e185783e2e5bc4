/*
 * SAX handler that aborts the whole parse at the first text outside script or style that the
 * predicate refuses. StringNormalizer.allTextMatches turns the thrown exception into false.
 */
package com.miroro.fora;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class FilteringHtmlHandler extends DefaultHandler {

	private boolean emitting = true;
	private TextPredicate column;

	public FilteringHtmlHandler(TextPredicate column) {
		super();
		this.column = column;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (emitting) {
			if (!column.accept(new String(ch, start, length))) {
				throw new RuntimeException();
			}
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (StringNormalizer.ignoredTags.contains(localName.toLowerCase())) {
			emitting = false;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Any closing tag, not only script or style, re-enables checking.
		emitting = true;
	}

}

/*
 * SAX handler that collects an HTML document's text for StringNormalizer.stripTags. It drops
 * script and style contents and adds line breaks for the tag sets in StringNormalizer.
 */
package com.miroro.fora;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class PlainTextHtmlHandler extends DefaultHandler {

	private StringBuilder text = new StringBuilder();
	private boolean emitting = true;

	public String getText() {
		return text.toString();
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (emitting) {
			text.append(ch, start, length);
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		localName = localName.toLowerCase();
		if (StringNormalizer.ignoredTags.contains(localName)) {
			emitting = false;
		}
		// Block tags add a blank line both when they open and when they close, so <p>a</p>b gives
		// two newlines, a, two newlines, b.
		if (StringNormalizer.blockTags.contains(localName)) {
			text.append("\n\n");
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Any end tag resumes collecting text, and line-break tags add one newline only when they
		// close.
		emitting = true;
		localName = localName.toLowerCase();
		if (StringNormalizer.lineBreakTags.contains(localName)) {
			text.append("\n");
		}
		if (StringNormalizer.blockTags.contains(localName)) {
			text.append("\n\n");
		}
	}

}

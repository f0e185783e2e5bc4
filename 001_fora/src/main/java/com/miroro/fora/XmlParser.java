package com.miroro.fora;

/**
 * Parses HTML, well formed or not, and reports it as SAX events with lower-case tag names.
 */
public class XmlParser extends org.ccil.cowan.tagsoup.Parser {
}

package com.miroro.fora;

import java.io.StringReader;
import java.util.HashSet;
import java.util.regex.Pattern;

import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.InputSource;

/**
 * Методы для удаления HTML-тегов из произвольного текста: полного и быстрого.
 */
public class StringNormalizer {
	/**
	 * Names are stored lower-case, and the handlers lower-case localName before every lookup.
	 */
	final static HashSet ignoredTags = new HashSet(4);
	final static HashSet lineBreakTags = new HashSet(16);
	final static HashSet blockTags = new HashSet(16);
	static {
		ignoredTags.add("script");
		ignoredTags.add("style");
		lineBreakTags.add("br");
		lineBreakTags.add("caption");
		lineBreakTags.add("col");
		lineBreakTags.add("dd");
		lineBreakTags.add("dt");
		lineBreakTags.add("footer");
		lineBreakTags.add("header");
		lineBreakTags.add("hr");
		lineBreakTags.add("li");
		lineBreakTags.add("option");
		lineBreakTags.add("title");
		lineBreakTags.add("tfoot");
		lineBreakTags.add("th");
		lineBreakTags.add("thead");
		lineBreakTags.add("tr");
		blockTags.add("article");
		blockTags.add("blockquote");
		blockTags.add("code");
		blockTags.add("colgroup");
		blockTags.add("dl");
		blockTags.add("ol");
		blockTags.add("optgroup");
		blockTags.add("p");
		blockTags.add("pre");
		blockTags.add("q");
		blockTags.add("section");
		blockTags.add("table");
		blockTags.add("tbody");
		blockTags.add("ul");
	}

	/** Быстрое регулярное выражение для удаления тегов из неоднородной строки */
	private final static Pattern tagPattern = Pattern.compile("</?[a-zA-Z][a-zA-Z0-9]*[^<>]*/?>", Pattern.CANON_EQ
			| Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

	/**
	 * Медленный метод для удаления HTML-тегов из строки. В случае ошибки
	 * производит быструю замену.
	 * 
	 * @return Текст, полученный из входной строки путем удаления тегов
	 */
	public static String stripTags(String input) {
		try {
			// Parser and handler are created per call, so no state is shared between calls.
			Parser parser = new Parser();
			PlainTextHtmlHandler handler = new PlainTextHtmlHandler();
			parser.setContentHandler(handler);
			// Input must parse as markup. If parsing fails for any reason, the text falls back to
			// the regex.
			parser.parse(new InputSource(new StringReader(input)));
			return handler.getText();
		} catch (Exception e) {
			e.printStackTrace();
			// The fallback removes anything shaped like a tag. Text inside script and style is
			// kept, and entities stay undecoded.
			return tagPattern.matcher(input).replaceAll("");
		}
	}

	/**
	 * Проверяет, соответствуют ли все значения, содержащиеся между тэгов во
	 * входной строке, заданному критерию вхождения.
	 */
	public static boolean allTextMatches(String input, TextPredicate column) {
		// Parsing stops with an exception at the first rejected text run. Any parse error also
		// yields false. Input with no text at all yields true.
		try {
			Parser parser = new Parser();
			parser.setContentHandler(new FilteringHtmlHandler(column));
			parser.parse(new InputSource(new StringReader(input)));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

}

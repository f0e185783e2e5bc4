package com.miroro.fora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the import jobs rest on: format detection, wiki markup and XDXF display. */
class FormatRulesTest {

	@TempDir
	File tmp;

	@Test
	void dictdAndHunspellNeedTheirPartnerFile() throws Exception {
		// With the partner file beside them, FormatImportTest imports both.
		assertEquals(0, DictionaryCheck.typeOf(new File(tmp, "d.index")));
		assertEquals(0, DictionaryCheck.typeOf(new File(tmp, "h.aff")));
	}

	@Test
	void wikiMarkupBecomesHtml() {
		String html = WikiTextCleaner.render("Cat", "{{Infobox|x=1}}\n== Kinds ==\n* one '''big''' <!-- hidden -->\n"
				+ "# two<ref>note</ref>\n; term\n: defined\n[[File:c.jpg|thumb|a [[cat]]]]"
				+ "<nowiki>[[x]] <b></nowiki> {{lang|fr|chat}} [[wikt:cat|cats]] [[wikipedia:Cat]]", true);
		assertTrue(html.startsWith("<span style=\"color:green;\"><b>Cat</b></span><br>"), html);
		assertTrue(html.contains("<b>Kinds</b>"), html);
		assertTrue(html.contains("&bull; one <b>big</b>"), html);
		assertTrue(html.contains("<b> term</b>"), html);
		assertTrue(html.contains("&nbsp; defined"), html);
		assertTrue(html.contains("fr: chat"), html);
		assertTrue(html.contains("<a href=\"bword://cat\">cats</a>"), html);
		assertTrue(html.contains("<a href=\"bword://Cat\">Cat</a>"), html);
		assertTrue(html.contains("&lt;b&gt;"), html);
		for (String gone : new String[] {"Infobox", "hidden", "note", "c.jpg", "<!--"}) {
			assertFalse(html.contains(gone), gone + " in " + html);
		}
		assertNull(WikiTextCleaner.render("Empty", "{{stub}}\n[[Category:Cats]]", true));
	}

	@Test
	void xdxfArticlesKeepTheirHtml() {
		String html = new XdxfFormatter().format("d", new String[] {
				"<ar><k>cat</k>\n<pos>n</pos> <dtrn>feline</dtrn>, see <kref>kitten</kref><center><button action=\"fora://a\">1</button></center></ar>"});
		assertTrue(html.startsWith("<span style=\"color: green;\"><b>cat</b></span><br>"), html);
		assertTrue(html.contains("<span style=\"color: gray;\">n</span>"), html);
		assertTrue(html.contains("<b>feline</b>"), html);
		assertTrue(html.contains("<a href=\"bword://kitten\">kitten</a>"), html);
		assertTrue(html.contains("<center><button action=\"fora://a\">1</button></center>"), html);
		// Markup that is not XML is shown as text.
		assertEquals("a &lt; b", new XdxfFormatter().format("d", new String[] {"a < b"}));
	}
}

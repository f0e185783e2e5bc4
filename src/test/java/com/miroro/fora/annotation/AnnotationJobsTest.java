package com.miroro.fora.annotation;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.miroro.fora.app.AppController;
import com.miroro.fora.app.FileDbWriter;
import com.miroro.fora.browser.AppContext;
import com.miroro.fora.dictformat.XdxfDictionaryLoader;
import com.miroro.fora.resources.Resource;
import com.miroro.fora.settings.AppSettings;
import com.miroro.fora.ui.ProgressDialog;

/**
 * The Annotate menu's jobs without a window: the definitions the annotator puts on each word of a
 * paragraph or a text file, the modern pane's text and popups, and the offline page it saves.
 */
public class AnnotationJobsTest {

	@TempDir
	File tmp;

	private DictIndex[] indexes = new DictIndex[0];

	/** AppContext, FileStore, AppController and AppSettings need the SWT display to be built; the jobs read only these fields. */
	public static <T> T blank(Class<T> type) throws Exception {
		Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		f.setAccessible(true);
		Object unsafe = f.get(null);
		return type.cast(unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type));
	}

	/** The given XDXF bodies indexed in tmp/dicts as dictionaries, in profile order. */
	public static DictIndex[] dictionaries(File tmp, String... bodies) throws Exception {
		File dicts = new File(tmp, "dicts");
		DictIndex[] indexes = new DictIndex[bodies.length];
		for (int i = 0; i < bodies.length; i++) {
			File f = new File(tmp, "d" + i + ".xdxf");
			Files.write(f.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<xdxf lang_from=\"ENG\" lang_to=\"GER\" format=\"visual\">"
					+ "<full_name>D" + i + "</full_name>\n" + bodies[i] + "\n</xdxf>").getBytes(StandardCharsets.UTF_8));
			indexes[i] = new FileDictionary(dicts, new XdxfDictionaryLoader(new FileDbWriter(dicts, "d" + i)).load(f, false));
		}
		return indexes;
	}

	/** The window's session with the given XDXF bodies as its active dictionaries, in profile order. */
	private AppContext session(String... bodies) throws Exception {
		indexes = dictionaries(tmp, bodies);
		AppContext app = blank(AppContext.class);
		app.settings = blank(AppSettings.class);
		app.settings.settings = new Properties();
		app.settings.settings.setProperty("UseStemmer", "0");
		app.settings.locales = new Locale[] { Locale.ENGLISH };
		app.tabStore = blank(FileStore.class);
		app.tabStore.store = blank(AppController.class);
		app.tabStore.store.activeIndexes = indexes;
		app.annotator = new ResultFormatter(app);
		return app;
	}

	@AfterEach
	void close() {
		for (DictIndex index : indexes)
			index.close();
	}

	@Test
	void paragraphWordsGetTheDefinitionOfTheFirstDictionaryThatHasIt() throws Exception {
		ResultFormatter words = session("<ar><k>cat</k> die Katze</ar>\n<ar><k>dog</k> der Hund</ar>",
				"<ar><k>cat</k> VERB</ar>\n<ar><k>runs</k> laeuft</ar>").annotator;
		assertEquals("cat die Katze", words.format("Cat", false), "the first dictionary with a definition only");
		assertEquals("runs laeuft", words.format("runs", false), "later dictionaries when the first has none");
		assertEquals("dog der Hund", words.format("big dog", false), "an unknown phrase falls back to its words");
		assertEquals("the: \nNot Found.", words.format("the", false));
	}

	@Test
	void textFileIsReadAsLinesOfWordsKeepingBlankLines() throws Exception {
		File text = new File(tmp, "story.txt");
		Files.write(text.toPath(), "The dog  runs.\n\nÄrger\tand cat\n".getBytes(StandardCharsets.UTF_8));
		String[] lines = ResultFormatter.splitLines(Resource.readFile(text, "UTF-8"));
		assertArrayEquals(new String[] { "The dog  runs.", "", "Ärger\tand cat" }, lines);
		assertArrayEquals(new String[] { "The", "dog", "runs." }, ResultFormatter.splitWords(lines[0]));
		assertEquals(0, ResultFormatter.splitWords(lines[1]).length);
		assertArrayEquals(new String[] { "Ärger", "and", "cat" }, ResultFormatter.splitWords(lines[2]));
	}

	@Test
	void offlineAnnotationIsSavedAsAPageTitledAfterItsFile() throws Exception {
		AppContext app = session();
		File page = new File(tmp, "Paragraph.html");
		assertEquals(page, app.saveAsHtml("<html><body><FONT TITLE=\"Hund\">dog</FONT></body></html>", page));
		String saved = new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
		assertTrue(saved.startsWith("<HTML>\n<HEAD>\n<TITLE>Paragraph</TITLE>\n"), saved);
		assertTrue(saved.contains("charset=UTF-8"));
		assertTrue(saved.endsWith("</HEAD>\n<body><FONT TITLE=\"Hund\">dog</FONT></body>\n</HTML>"), saved);
		assertEquals(1, saved.split("(?i)<html>").length - 1, "the annotation's own html tags are replaced");
		assertNull(app.saveAsHtml("<html></html>", null), "no file chosen");
	}

	@Test
	void modernPaneShowsTheEscapedTextAndHtmlDefinitions() throws Exception {
		assertEquals("<html><body>a &lt;b&gt; &amp; &quot;c&quot;</body></html>", ProgressDialog.toHtml("a <b> & \"c\""));
		ResultFormatter words = session("<ar><k>cat</k> die Katze</ar>\n<ar><k>dog</k> der Hund</ar>").annotator;
		String popup = words.format("cat dog", true);
		assertTrue(popup.matches("<font[^>]*green[^>]*><b>cat</b></font>.*Katze<br><font[^>]*><b>dog</b></font>.*Hund"), popup);
		assertFalse(words.format("dog", true).contains("<br>"));
		assertEquals("xyz: <br>Not Found.", words.format("xyz", true));
	}
}

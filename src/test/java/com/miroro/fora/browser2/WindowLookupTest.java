package com.miroro.fora.browser2;

import static com.miroro.fora.annotation.AnnotationJobsTest.blank;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.StatusTextEvent;
import org.eclipse.swt.graphics.Color;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.miroro.fora.ImageCache;
import com.miroro.fora.annotation.AnnotationJobsTest;
import com.miroro.fora.annotation.DictIndex;
import com.miroro.fora.annotation.FileStore;
import com.miroro.fora.annotation.NavigationRequest;
import com.miroro.fora.app.AppController;
import com.miroro.fora.settings.AppSettings;
import com.miroro.fora.tooltip.HtmlEscaper;

/**
 * The lookups of the SWT window without a window: the history that a dictionary tab, the side pane,
 * the selection tooltip and the tray tip all fill, and the page commands that reach them.
 */
class WindowLookupTest {

	@TempDir
	File tmp;

	private DictIndex[] indexes = new DictIndex[0];
	private AppSettings settings;
	private FileStore store;

	/**
	 * The session with the given XDXF bodies as its active dictionaries, in profile order. AppSettings,
	 * FileStore, AppController, ImageCache and the widgets need the SWT display to be built; the lookups
	 * read only these fields.
	 */
	private void session(String... bodies) throws Exception {
		indexes = AnnotationJobsTest.dictionaries(tmp, bodies);
		settings = blank(AppSettings.class);
		settings.settings = new Properties();
		settings.settings.setProperty("UseStemmer", "1");
		settings.settings.setProperty("ReorderWithStemDepth", "1");
		settings.locales = new Locale[] { Locale.ENGLISH };
		settings.random = new Random();
		settings.themeCache = blank(ImageCache.class);
		settings.themeCache.images = new HashMap();
		settings.themeCache.keys = new Vector();
		settings.themeCache.put("TooltipBackgroundColor", new Color(240, 240, 240));
		store = blank(FileStore.class);
		store.context = settings;
		store.store = blank(AppController.class);
		store.store.activeIndexes = indexes;
	}

	private boolean lookup(NavigationHistory history, String word) {
		return history.push(new NavigationRequest(settings, word), store, new HtmlEscaper(settings), s -> "<html>" + s + "</html>", false);
	}

	@AfterEach
	void close() {
		for (DictIndex index : indexes)
			index.close();
	}

	@Test
	void wordShowsEveryDictionaryInProfileOrderStemmedFormsFindTheirWordAndMissesAreKeptApart() throws Exception {
		session("<ar><k>dog</k> der Hund</ar>\n<ar><k>cat</k> die Katze</ar>", "<ar><k>dog</k> a loyal animal</ar>");
		NavigationHistory history = new NavigationHistory((byte) 0);

		assertTrue(lookup(history, "dogs"), "a stemmed form finds its word");
		String page = history.current().title;
		assertTrue(page.indexOf("Hund") > 0 && page.indexOf("Hund") < page.indexOf("loyal"), page);
		assertTrue(page.contains("id=\"DICT0\"") && page.contains("id=\"DICT1\""), "each dictionary's article can be scrolled to");

		assertFalse(lookup(history, "zzzq"), "a word found nowhere");
		assertEquals(0, history.position, "a miss is not recorded");
		assertTrue(history.pending.title.contains("zzzq") && history.pending.title.contains("color=\"red\""), history.pending.title);

		assertTrue(lookup(history, "cat"));
		assertNull(history.pending);
		assertTrue(history.hasPrevious());
		assertFalse(history.hasNext());
		assertEquals("dogs", ((HistoryEntry) history.history.get(0)).text.word, "Back returns to the earlier word");
	}

	@Test
	void switchingProfileClearsTheHistory() throws Exception {
		session("<ar><k>cat</k> die Katze</ar>");
		NavigationHistory history = new NavigationHistory((byte) 0);
		assertTrue(lookup(history, "cat"));
		store.store.activeIndex = 1;
		assertTrue(lookup(history, "cat"));
		assertEquals(0, history.position);
		assertEquals(1, history.history.size());
	}

	/** Records what a page hands to the widget's owner. */
	static final class Recorder extends BrowserCallback {
		final List<String> seen = new ArrayList<String>();

		@Override
		public void onTextChanged(String text) {
			seen.add("text " + text);
		}

		@Override
		public void onPageChanged(int status) {
			seen.add("status " + status);
		}

		@Override
		public void onLink(String href) {
			seen.add("link " + href);
		}
	}

	@Test
	void pageCommandsThroughTheBrowserFunctionReachTheOwner() throws Exception {
		ForaBrowser view = blank(ForaBrowser.class);
		view.browser = blank(Browser.class);
		Recorder owner = new Recorder();
		Field callback = ForaBrowser.class.getDeclaredField("callback");
		callback.setAccessible(true);
		callback.set(view, owner);

		for (String text : new String[] { "ForaBrowserCommand_STATUS 3", "ForaBrowserCommand_SELECTION dog",
				"ForaBrowserCommand_STATUS x", "file:///page.html" }) {
			StatusTextEvent event = new StatusTextEvent(view.browser);
			event.text = text;
			new StatusTextRunnable(view, event).run();
		}

		assertEquals(List.of("status 3", "text dog", "status 3", "link file:///page.html"), owner.seen,
				"a bad status number keeps the old one");
		assertEquals("dog", view.takePendingSelection(), "the selection is offered to the tab once");
		assertEquals("", view.takePendingSelection());
	}
}

package com.miroro.fora.lists;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The bookmark and search engine lists of the Bookmarks and Search menus, kept in a file.
 */
class EntryListTest {
	private static final Entry[] DEFAULTS = { new Entry("Local", "http://127.0.0.1:8791/find?q=") };

	@TempDir
	File dir;

	@Test
	void removedEntriesStayRemovedAndResetBringsBackTheDefaults() throws Exception {
		File file = new File(dir, "bookmarks.txt");
		Files.write(file.toPath(), "Page one\nfile:///tmp/one.html\nPage two\nfile:///tmp/two.html\n"
				.getBytes(StandardCharsets.UTF_8));
		EntryList list = new EntryList(null, "Bookmark", file, DEFAULTS);
		assertArrayEquals(new String[] { "Page one", "Page two" }, list.getNames());

		list.remove(new boolean[] { true, false });
		EntryList read = new EntryList(null, "Bookmark", file, DEFAULTS);
		assertArrayEquals(new String[] { "Page two" }, read.getNames());
		assertEquals("file:///tmp/two.html", read.entries[0].url);

		read.restoreDefaults();
		assertArrayEquals(new String[] { "Local" },
				new EntryList(null, "Bookmark", file, DEFAULTS).getNames());
	}

	@Test
	void missingOrBrokenFileGivesTheDefaults() throws Exception {
		File file = new File(dir, "searchengines.txt");
		assertArrayEquals(new String[] { "Local" }, new EntryList(null, "Search Engine", file, DEFAULTS).getNames());
		// A name without its address: the pairs no longer line up.
		Files.write(file.toPath(), "Lonely name\n".getBytes(StandardCharsets.UTF_8));
		assertArrayEquals(new String[] { "Local" }, new EntryList(null, "Search Engine", file, DEFAULTS).getNames());
	}
}

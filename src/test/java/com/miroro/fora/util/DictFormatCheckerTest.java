package com.miroro.fora.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The files and addresses named on the command line that open as tabs at start.
 */
class DictFormatCheckerTest {

	@TempDir
	File dir;

	@Test
	void startOpensExistingFilesAndAddressesOnly() throws Exception {
		File page = new File(dir, "page.html");
		Files.write(page.toPath(), "<html></html>".getBytes("UTF-8"));
		String[] args = { page.getPath(), new File(dir, "missing.html").getPath(), "http://127.0.0.1:8791/a.html",
				"-verbose", dir.getPath() };
		assertArrayEquals(new String[] { page.getPath(), "http://127.0.0.1:8791/a.html" },
				DictFormatChecker.filterFiles(args));
		assertTrue(DictFormatChecker.isEmpty(DictFormatChecker.filterFiles(new String[] { "-verbose" })));
	}
}

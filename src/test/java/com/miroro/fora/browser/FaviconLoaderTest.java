package com.miroro.fora.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The favicon of a page is fetched from the origin of its address.
 */
class FaviconLoaderTest {

	@Test
	void originKeepsTheServersPort() {
		assertEquals("http://127.0.0.1:8791", FaviconLoader.getOrigin("http://127.0.0.1:8791/dir/page.html?q=1"));
		assertEquals("https://example.org", FaviconLoader.getOrigin("https://example.org/page.html"));
	}
}

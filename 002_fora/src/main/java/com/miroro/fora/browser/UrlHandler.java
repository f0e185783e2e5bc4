package com.miroro.fora.browser;

/**
 * Receives a URL.
 */
public interface UrlHandler {
	/**
	 * Opens the specified url.
	 * @param url URL to open.
	 */
	void openUrl(String url);
}

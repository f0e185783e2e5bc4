package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Navigates to the URL in the address bar */
final class UrlReloadListener implements Listener {
	/** The current sub tab */
	private BrowserTab owner;

	/** @param tab The content tab that owns this listener */
	UrlReloadListener(BrowserTab tab) {
		this.owner = tab;
	}

	/** @param event The selection event */
	public final void handleEvent(Event event) {
		// Navigates to the address bar text as typed, without rewriting it.
		owner.webView.setUrl(owner.addressText.getText());
	}
}

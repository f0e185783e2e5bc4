package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Opens a new empty dictionary tab */
final class NewTabListener implements Listener {
	/** The current sub tab */
	private BrowserTab owner;

	/** @param tab The content tab that owns this listener */
	NewTabListener(BrowserTab tab) {
		this.owner = tab;
	}

	/** @param event The selection event */
	public final void handleEvent(Event event) {
		// The -1 values and empty text open a fresh dictionary tab with no search.
		owner.window.openDictionary(-1, "", -1);
	}
}

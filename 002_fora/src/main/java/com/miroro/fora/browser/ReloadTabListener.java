package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Reloads the current tab */
final class ReloadTabListener implements Listener {
	/** The current sub tab */
	private BrowserTab owner;

	/** @param tab The content tab that owns this listener */
	ReloadTabListener(BrowserTab tab) {
		this.owner = tab;
	}

	/** @param event The selection event */
	public final void handleEvent(Event event) {
		// Reopens the dictionary for this tab using the sub tab's current text and index.
		owner.window.openDictionary(owner.identity, owner.subTab.currentEntry, owner.subTab.currentIndex);
	}
}

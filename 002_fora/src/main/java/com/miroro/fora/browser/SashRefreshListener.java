package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Reapplies the mode to an existing page */
final class SashRefreshListener implements Listener {
	/** The current sub tab */
	private BrowserTab owner;

	/** @param tab The content tab that owns this listener */
	SashRefreshListener(BrowserTab tab) {
		this.owner = tab;
	}

	/** @param event The selection event */
	public final void handleEvent(Event event) {
		// Reapplies mode 2 using the sub tab's current text and index.
		owner.applyMode(2, owner.subTab.currentEntry, owner.subTab.currentIndex);
	}
}

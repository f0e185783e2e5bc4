package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Applies mode 1 with the current sub tab search */
final class ForwardTabListener implements Listener {
	/** The current sub tab */
	private BrowserTab owner;
	
	/** @param tab The content tab that owns this listener */
	ForwardTabListener(BrowserTab tab) {
		this.owner = tab;
	}

	/** @param event The selection event */
	public final void handleEvent(Event event) {
		// Applies mode 1 using the sub tab's current text and index.
		owner.applyMode(1, owner.subTab.currentEntry, owner.subTab.currentIndex);
	}
}

package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Resets the mode of the tab and shows it */
final class CloseAttachedDictionaryListener implements Listener {
	/** The current sub tab */
	private BrowserTab owner;

	/** @param tab The content tab that owns this listener */
	CloseAttachedDictionaryListener(BrowserTab tab) {
		this.owner = tab;
	}

	/** @param event The selection event */
	public final void handleEvent(Event event) {
		// Resets to mode 0 before the tab is shown.
		owner.setMode(0);
		owner.show();
	}
}

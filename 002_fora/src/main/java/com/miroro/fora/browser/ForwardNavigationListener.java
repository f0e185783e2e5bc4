package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Performs forward navigation based on the current mode
 */
final class ForwardNavigationListener implements Listener {
	/** The owning tab */
	private BrowserTab owner;

	/** @param tab The owner of this listener */
	ForwardNavigationListener(BrowserTab tab) {
		owner = tab;
	}

	/** @param event The selection event */
	public final void handleEvent(Event event) {
		// Forward cycles 0 to 1 and 1 to 0, and switches from mode 2 to mode 1 with the current
		// sub tab search.
		switch (owner.mode) {
		case 0:
			owner.setMode(1);
			break;
		case 1:
			owner.setMode(0);
			break;
		case 2:
			owner.applyMode(1, owner.subTab.currentEntry, owner.subTab.currentIndex);
			break;
		}
	}
}

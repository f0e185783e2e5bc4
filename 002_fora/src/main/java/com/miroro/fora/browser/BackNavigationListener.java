package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Performs back navigation based on the current mode
 */
final class BackNavigationListener implements Listener {
	/** The owning tab */
	private BrowserTab owner;

	/** @param tab The owner of this listener */
	BackNavigationListener(BrowserTab tab) {
		owner = tab;
	}

	/** @param event The selection event */
	public final void handleEvent(Event event) {
		// Back cycles 0 to 2, 2 to 0, and reapplies mode 2 with the current sub tab search when in
		// mode 1; other modes do nothing.
		switch (owner.mode) {
		case 0:
			owner.setMode(2);
			break;
		case 1:
			owner.applyMode(2, owner.subTab.currentEntry, owner.subTab.currentIndex);
			break;
		case 2:
			owner.setMode(0);
		}
	}
}

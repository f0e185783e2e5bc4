package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Toggles dictionary lookup of the application window
 */
final class ScanSelectionToggleListener implements Listener {
	/** The current browser tab */
	private BrowserTab owner;

	/** @param tab The browser tab that owns this listener */
	ScanSelectionToggleListener(BrowserTab tab) {
		this.owner = tab;
	}
	
	/** @param event The selection event describing the menu click */
	public final void handleEvent(Event event) {
		// Flips the window-wide flag, so the change affects every tab that reads lookupEnabled.
		owner.window.setScanSelection(!owner.window.scanSelection);
	}
}

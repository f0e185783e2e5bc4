package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Opens the current tooltip search in the main window */
final class ReopenListener implements Listener {
	/** The owning manager */
	private TrayTipManager owner;
	
	/** @param manager The owning tray tips manager */
	ReopenListener(TrayTipManager manager) {
		this.owner = manager;
	}
	
	/** @param event The selection event */
	public final void handleEvent(Event event) {
		// Hide the tray tip
		owner.setTrayTipShown(false);
		String currentTitle = owner.actionBar.getCurrentTitle();
		// A null title means no search is shown, so nothing is reopened; the tray tip is still
		// hidden.
		if (currentTitle != null) {
			// Restore the main window and open the search
			owner.mainWindow.setWindowHidden(false);
			owner.mainWindow.openContent(-1L, owner.actionBar.getCurrentText(), currentTitle, false, true);
		}
	}
}

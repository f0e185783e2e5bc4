package com.miroro.fora.browser;

import com.miroro.fora.browser2.HistoryEntry;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Opens the current tooltip dictionary entry in the main window */
final class TimeoutListener implements Listener {
	/** The owning manager */
	private TrayTipManager owner;
	
	/** @param manager The owning tray tips manager */
	TimeoutListener(TrayTipManager manager) {
		this.owner = manager;
	}
	
	/** @param event The selection event */
	public final void handleEvent(Event event) {
		owner.setTrayTipShown(false);
		owner.mainWindow.setWindowHidden(false);
		
		// Dispatch a dictionary search
		HistoryEntry entry = owner.actionBar.history.current();
		// Searches by the current dictionary name at index 0.
		owner.mainWindow.openDictionary(-1, entry.dictionary.query, 0);
	}
}

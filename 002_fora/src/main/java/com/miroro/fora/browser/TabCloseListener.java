package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Closes the tab with the given ID */
final class TabCloseListener implements Listener {
	/** The current sub tab */
	private TabFolderListener owner;
	
	/** Closing tab ID */
	private long tabId;

	/**
	 * @param folder The tab folder listener
	 * @param id The ID of the tab to close
	 */
	TabCloseListener(TabFolderListener folder, long id) {
		this.owner = folder;
		this.tabId = id;
	}
	
	/** @param event The selection event */
	public final void handleEvent(Event event) {
		// The tab ID is fixed when the listener is created.
		owner.window.closeTab(tabId);
	}
}

/*
 * Opens a content tab for the tooltip's tab id, using the action bar's current text and title. It
 * does nothing when the title is null.
 */
package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Opens a tab for the current search text.
 */
final class SearchSelectionListener implements Listener {

	private TooltipWindow tab;
	
	SearchSelectionListener(TooltipWindow tab) {
		this.tab = tab;
	}
	
	public final void handleEvent(Event event) {
		String searchText = tab.actionBar.getCurrentTitle();
		if (searchText != null) {
			tab.window.openContent(tab.tabId, tab.actionBar.getCurrentText(), searchText, false, true);
		}
	}

}

package com.miroro.fora.browser;

import com.miroro.fora.browser2.HistoryEntry;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Saves the shown history entry of a dictionary tab as an HTML file.
 */
final class LinkOpenListener implements Listener {

	private AppContext window;
	
	LinkOpenListener(AppContext window) {
		this.window = window;
	}
	
	public final void handleEvent(Event event) {
		// get selected item
		Tab tab = window.getSelectedTab();
		// Does nothing unless the active tab is a dictionary tab.
		if (tab instanceof DictionaryTab) {
			DictionaryTab calcTab = (DictionaryTab)tab;
			HistoryEntry item = calcTab.dualTabs.annotationView.history.current();
			// No history entry selected means there is nothing to open.
			if (item == null) {
				return;
			}	

			// save entry
			window.saveAsHtml(item.title, window.pickSaveFile(item.text.word));
		}
	}

}

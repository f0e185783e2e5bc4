/*
 * Hides the tooltip window given at construction when an SWT event arrives, then selects that
 * window's tab by its stored tab id.
 */
package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Activates the main tab.
 */
final class ActivateTabListener implements Listener {

	private TooltipWindow tab;
	
	ActivateTabListener(TooltipWindow tab) {
		this.tab = tab;
	}
	
	public final void handleEvent(Event event) {
		tab.setShown(false);
		tab.window.selectTab(tab.tabId);
	}

}

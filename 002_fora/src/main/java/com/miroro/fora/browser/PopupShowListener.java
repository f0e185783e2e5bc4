package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Shows the current tooltip text inside the owning browser tab */
final class PopupShowListener implements Listener {
	/** Referencing tooltip window */
	private TooltipWindow owner;

	/** @param tooltip The currently enclosing tooltip window */
	PopupShowListener(TooltipWindow tooltip) {
		this.owner = tooltip;
	}

	/** @param event The selection event */
	public final void handleEvent(Event event) {
		// Update the window
		BrowserTab tab = (BrowserTab) owner.window.findTab(owner.tabId);
		// Applies mode 1 with the tooltip text at index 0; assumes the tooltip's tab still exists.
		tab.applyMode(1, TooltipWindow.closeAndGetText(owner), 0);
	}
}

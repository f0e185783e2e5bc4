package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Opens the current tooltip text in a dictionary tab */
final class PopupOpenListener implements Listener {
	/** Referencing tooltip window */
	private TooltipWindow owner;

	/** @param tooltip The currently enclosing tooltip window */
	PopupOpenListener(TooltipWindow tooltip) {
		this.owner = tooltip;
	}

	/** @param event The selection event */
	public final void handleEvent(Event event) {
		// Opens the dictionary with the tooltip text at index 0 for the tooltip's tab.
		owner.window.openDictionary(owner.tabId, TooltipWindow.closeAndGetText(owner), 0);
	}
}

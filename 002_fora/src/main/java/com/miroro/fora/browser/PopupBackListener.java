package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Applies mode 2 with the current tooltip text in the owning browser tab */
final class PopupBackListener implements Listener {
	/** Referencing tooltip window */
	private TooltipWindow owner;

	/** @param tooltip The currently enclosing tooltip window */
	PopupBackListener(TooltipWindow tooltip) {
		this.owner = tooltip;
	}

	/** @param event The selection event */
	public final void handleEvent(Event event) {
		// Update the owning tab
		BrowserTab tab = (BrowserTab) owner.window.findTab(owner.tabId);
		// Applies mode 2 with the tooltip text at index 0; assumes the tooltip's tab still exists.
		tab.applyMode(2, TooltipWindow.closeAndGetText(owner), 0);
	}
}

package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Hides the tooltip window and notifies the application */
final class PopupHideListener implements Listener {
	/** Referencing tooltip window */
	private TooltipWindow owner;

	/** @param tooltip The currently enclosing tooltip window */
	PopupHideListener(TooltipWindow tooltip) {
		this.owner = tooltip;
	}

	/** @param event The selection event */
	public final void handleEvent(Event event) {
		owner.setShown(false);
		// Hides the tooltip first, then notifies the window with the tooltip's tab ID.
		owner.window.refreshTab(owner.tabId);
	}
}

package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Passes the current tooltip text to the application clipboard handler */
final class PopupCopyListener implements Listener {
	/** Referencing tooltip window */
	private TooltipWindow owner;

	/** @param tooltip The currently enclosing tooltip window */
	PopupCopyListener(TooltipWindow tooltip) {
		this.owner = tooltip;
	}

	/** @param event The selection event */
	public final void handleEvent(Event event) {
		// The copy goes through the application clipboard handler, together with the tooltip's tab
		// ID.
		owner.window.clipboard.copy(owner.tabId, TooltipWindow.getText(owner));
	}
}

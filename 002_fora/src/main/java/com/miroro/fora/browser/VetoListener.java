package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Ignores the default behavior and disables the popup.
 */
final class VetoListener implements Listener {

	private TooltipWindow tab;
	
	VetoListener(TooltipWindow tab) {
		this.tab = tab;
	}
	
	public final void handleEvent(Event event) {
		// Cancels the default action of the event, then hides the popup.
		event.doit = false;
		tab.setShown(false);
	}

}

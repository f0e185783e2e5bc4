package com.miroro.fora.browser;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Selects all the Url when the control A combination is pressed */
final class UrlSelectAllListener implements Listener {
	/** The owning tab */
	private BrowserTab owner;
	
	/** @param tab The owner of this listener */
	UrlSelectAllListener(BrowserTab tab) {
		this.owner = tab;
	}
	
	/** @param event The key event */
	public final void handleEvent(Event event) {
		// Only CTRL alone counts; extra modifiers such as SHIFT do not select all.
		if ((event.stateMask == SWT.CTRL) && ((event.keyCode == 'a') || (event.keyCode == 'A'))) {
			owner.addressText.selectAll();
		}
	}
}

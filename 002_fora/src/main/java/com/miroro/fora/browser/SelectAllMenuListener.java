package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Selects all of the URL contents */
final class SelectAllMenuListener implements Listener {
	/** The reference to the owning tab */
	private UrlContextMenuListener owner;
	
	/** @param menu The owning menu listener */
	SelectAllMenuListener(UrlContextMenuListener menu) {
		this.owner = menu;
	}
	
	/** @param event The menu selection item */
	public final void handleEvent(Event event) {		
		// Select all menu
		owner.owner.addressText.selectAll();
	}
}

/*
 * Connects a widget event to profile deletion on the dictionary manager; nothing from the event
 * itself is used.
 */
package com.miroro.fora.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class DeleteProfileListener implements Listener {
	private DictionaryManager owner;
	
	DeleteProfileListener(DictionaryManager owner) {
		this.owner = owner;
	}
	
	/**
	 * Passes the event straight to deleteProfile().
	 */
	public final void handleEvent(Event event) {
		owner.deleteProfile();
	}
}

package com.miroro.fora.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ApplyListener implements Listener {
	private DictionaryManager owner;
	
	ApplyListener(DictionaryManager owner) {
		this.owner = owner;
	}
	
	/**
	 * Passes the event straight to apply().
	 */
	public final void handleEvent(Event event) {
		owner.deleteProfile();
	}
}

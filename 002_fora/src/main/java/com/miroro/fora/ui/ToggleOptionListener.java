package com.miroro.fora.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ToggleOptionListener implements Listener {
	private DictionaryManager owner;
	
	ToggleOptionListener(DictionaryManager owner) {
		this.owner = owner;
	}
	
	/**
	 * Moves the owner's selected dictionary one position down.
	 */
	public final void handleEvent(Event event) {
		owner.moveDown();
	}
}

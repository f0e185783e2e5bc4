package com.miroro.fora.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class DisableAllListener implements Listener {
	private DictionaryManager owner;
	
	DisableAllListener(DictionaryManager owner) {
		this.owner = owner;
	}
	
	/**
	 * Disables every dictionary of the current profile and rebuilds the rows.
	 */
	public final void handleEvent(Event event) {
		owner.setAllEnabled(false);
		owner.constrainSize();
	}
}

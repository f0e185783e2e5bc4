package com.miroro.fora.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class EnableAllListener implements Listener {
	private DictionaryManager owner;
	
	EnableAllListener(DictionaryManager owner) {
		this.owner = owner;
	}
	
	/**
	 * Enables every dictionary of the current profile and rebuilds the rows.
	 */
	public final void handleEvent(Event event) {
		owner.setAllEnabled(true);
		owner.constrainSize();
	}
}

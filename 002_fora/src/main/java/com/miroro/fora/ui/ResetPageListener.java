/*
 * Asks the manager to select row -1 on every event, passing no row index taken from the event.
 */
package com.miroro.fora.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ResetPageListener implements Listener {
	private DictionaryManager owner;
	
	ResetPageListener(DictionaryManager owner) {
		this.owner = owner;
	}
	
	public final void handleEvent(Event event) {
		owner.selectRow(-1);
	}
}

/*
 * Asks the manager to add an archive on each event; the event's data is not used.
 */
package com.miroro.fora.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ShowHelpListener implements Listener {
	private DictionaryManager owner;
	
	ShowHelpListener(DictionaryManager owner) {
		this.owner = owner;
	}
	
	public final void handleEvent(Event event) {
		owner.addArchive();
	}
}

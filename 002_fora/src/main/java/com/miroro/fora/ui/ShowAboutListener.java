/*
 * Asks the manager to add a directory on each event, ignoring the event's data.
 */
package com.miroro.fora.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ShowAboutListener implements Listener {
	private DictionaryManager owner;
	
	ShowAboutListener(DictionaryManager owner) {
		this.owner = owner;
	}
	
	public final void handleEvent(Event event) {
		owner.addDirectory();
	}
}

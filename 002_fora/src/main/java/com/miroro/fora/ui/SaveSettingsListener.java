/*
 * Asks the manager to change profile on each event, ignoring the event's data.
 */
package com.miroro.fora.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class SaveSettingsListener implements Listener {
	private DictionaryManager owner;
	
	SaveSettingsListener(DictionaryManager owner) {
		this.owner = owner;
	}
	
	public final void handleEvent(Event event) {
		owner.changeProfile();
	}
}

/*
 * Applies the manager's current profile when the event fires; the event's contents are not used.
 */
package com.miroro.fora.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class QuitListener implements Listener {
	private DictionaryManager owner;
	
	QuitListener(DictionaryManager owner) {
		this.owner = owner;
	}
	
	public final void handleEvent(Event event) {
		owner.applyProfile();
	}
}

/*
 * Duplicates the manager's current profile whenever the event fires, ignoring the event's
 * contents.
 */
package com.miroro.fora.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ReloadListener implements Listener {
	private DictionaryManager owner;
	
	ReloadListener(DictionaryManager owner) {
		this.owner = owner;
	}
	
	public final void handleEvent(Event event) {
		owner.duplicateProfile();
	}
}

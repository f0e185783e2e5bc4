/*
 * Asks the manager to remove its dictionaries on each event; the event's data is not used.
 */
package com.miroro.fora.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class SearchListener implements Listener {
	private DictionaryManager owner;
	
	SearchListener(DictionaryManager owner) {
		this.owner = owner;
	}
	
	public final void handleEvent(Event event) {
		owner.removeDictionaries();
	}
}

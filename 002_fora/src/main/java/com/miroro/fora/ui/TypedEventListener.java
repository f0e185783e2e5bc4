/*
 * Routes events by type, passing only type 35 to the manager's showEnableMenu along with the
 * event; every other type is ignored.
 */
package com.miroro.fora.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class TypedEventListener implements Listener {
	private DictionaryManager owner;
	
	TypedEventListener(DictionaryManager manager) {
		this.owner = manager;
	}
	
	public final void handleEvent(Event event) {
		switch (event.type) {
		case 35:
			owner.showEnableMenu(event);
			break;
		}
	}
}

/*
 * Ignores the event's data; each event it receives sends keyboard focus to the manager's scroller
 * widget.
 */
package com.miroro.fora.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Moves the focus to the scroller.
 */
final class FocusListener implements Listener {
	private DictionaryManager owner;
	
	FocusListener(DictionaryManager owner) {
		this.owner = owner;
	}
	
	public final void handleEvent(Event event) {
		owner.scroller.setFocus();
	}
}

package com.miroro.fora.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

// Passes any event on the item at the given index on to the owner

final class ItemEventListener implements Listener {
	private int				index;
	private DictionaryManager	owner;

	/**
	 * The index is fixed here, so every item needs its own listener.
	 */
	ItemEventListener(DictionaryManager owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	public final void handleEvent(Event event) {
		owner.selectRow(index);
	}
}

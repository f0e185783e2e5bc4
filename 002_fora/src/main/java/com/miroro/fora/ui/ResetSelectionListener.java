/*
 * Turns a widget selection into a single call on the dictionary manager; nothing is read from the
 * selection event.
 */
package com.miroro.fora.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ResetSelectionListener extends SelectionAdapter {
	private DictionaryManager owner;
	
	ResetSelectionListener(DictionaryManager owner) {
		this.owner = owner;
	}
	
	/**
	 * Moves the owner's selected dictionary one position up.
	 */
	public final void widgetSelected(SelectionEvent event) {
		owner.moveUp();
	}
}

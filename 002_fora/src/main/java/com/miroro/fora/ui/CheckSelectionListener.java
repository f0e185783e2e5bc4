package com.miroro.fora.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

// Passes the button's selection state for the given index on to the owner

final class CheckSelectionListener extends SelectionAdapter {
	private int				index;
	private Button			button;
	private DictionaryManager	owner;

	CheckSelectionListener(DictionaryManager owner, int index, Button button) {
		this.owner = owner;
		this.index = index;
		this.button = button;
	}

	/**
	 * The button is read when the event fires, so the owner gets the state after the change.
	 */
	public final void widgetSelected(SelectionEvent event) {
		owner.setDictionaryEnabled(index, button.getSelection());
	}
}

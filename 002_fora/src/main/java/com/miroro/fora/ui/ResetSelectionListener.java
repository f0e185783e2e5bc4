package com.miroro.fora.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ResetSelectionListener extends SelectionAdapter {
	private DictionaryManager owner;
	
	ResetSelectionListener(DictionaryManager owner) {
		this.owner = owner;
	}
	
	/**
	 * Clears the owner's selection.
	 */
	public final void widgetSelected(SelectionEvent event) {
		owner.clearSelection();
	}
}

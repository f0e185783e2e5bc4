/*
 * Removes the dictionary at an index fixed at construction, so each listener is tied to a position
 * and not to a particular dictionary.
 */
package com.miroro.fora.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class IndexedSelectionListener extends SelectionAdapter {
	private int index;
	private DictionaryManager owner;
	
	IndexedSelectionListener(DictionaryManager owner, int index) {
		this.owner = owner;
		this.index = index;
	}
	
	public final void widgetSelected(SelectionEvent event) {
		owner.removeDictionary(index);
	}
}

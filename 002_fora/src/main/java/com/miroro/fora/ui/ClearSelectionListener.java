/*
 * On selection, marks the editor's dictionary as disabled and closes the editor, leaving the
 * dictionary's other fields unchanged.
 */
package com.miroro.fora.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ClearSelectionListener extends SelectionAdapter {
	private DictionaryEditor owner;
	
	ClearSelectionListener(DictionaryEditor owner) {
		this.owner = owner;
	}
	
	public final void widgetSelected(SelectionEvent event) {
		owner.dictionary.enabled = false;
		owner.close();
	}
}

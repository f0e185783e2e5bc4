/*
 * On selection, copies the texts of the first fieldCount fields into a new results array in field
 * order and closes the form dialog; fields must hold at least fieldCount entries.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class CollectTextsAdapter extends SelectionAdapter {
	private FormDialog panel;

	CollectTextsAdapter(FormDialog panel) { super(); this.panel = panel; }
	
	public final void widgetSelected(SelectionEvent event) {
		panel.results = new String[panel.fieldCount];
		for (int i = 0; i < panel.results.length; i++) { panel.results[i] = panel.fields[i].getText(); }
		panel.closeShell();
	}
}

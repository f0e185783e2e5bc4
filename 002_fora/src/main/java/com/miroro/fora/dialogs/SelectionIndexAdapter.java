/*
 * On a plain selection, stores the combo's selected index in the choice dialog and closes it, so
 * picking an item ends the dialog at once.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SelectionIndexAdapter extends SelectionAdapter {
	private ChoiceDialog panel;

	SelectionIndexAdapter(ChoiceDialog panel) { super(); this.panel = panel; }
	
	public final void widgetSelected(SelectionEvent event) {
		panel.selection = panel.combo.getSelectionIndex();
		panel.closeShell();
	}
}

/*
 * Handles the combo's default-selection event: stores its selected index in the choice dialog, -1
 * when none is selected, and closes.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class DefaultSelectionAdapter extends SelectionAdapter {
	private ChoiceDialog panel;

	DefaultSelectionAdapter(ChoiceDialog panel) { super(); this.panel = panel; }
	
	public final void widgetDefaultSelected(SelectionEvent event) {
		panel.selection = panel.combo.getSelectionIndex();
		panel.closeShell();
	}
}

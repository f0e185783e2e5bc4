/*
 * On selection, publishes the check-list dialog's checked array as its result and closes it;
 * result refers to that same array, not a copy.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ConfirmChecksAdapter extends SelectionAdapter {
	private CheckListDialog panel;

	ConfirmChecksAdapter(CheckListDialog panel) { super(); this.panel = panel; }
	
	public final void widgetSelected(SelectionEvent event) { panel.result = panel.checked; panel.closeShell(); }
}

/*
 * Selection handler that closes a form dialog with results set to null, so nothing entered is
 * reported.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ClearSelectionAdapter extends SelectionAdapter {
	private FormDialog panel;

	ClearSelectionAdapter(FormDialog panel) { super(); this.panel = panel; }
	
	public final void widgetSelected(SelectionEvent event) { panel.results = null; panel.closeShell(); }
}

/*
 * Selection handler that calls CheckListDialog.setAll with true for its dialog; SelectNoneAdapter
 * passes false.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SelectAllAdapter extends SelectionAdapter {
	private CheckListDialog panel;

	SelectAllAdapter(CheckListDialog panel) { super(); this.panel = panel; }
	
	public final void widgetSelected(SelectionEvent event) { CheckListDialog.setAll(panel, true); }
}

/*
 * Selection handler that calls CheckListDialog.setAll with false for its dialog; SelectAllAdapter
 * passes true.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SelectNoneAdapter extends SelectionAdapter {
	private CheckListDialog panel;

	SelectNoneAdapter(CheckListDialog panel) { super(); this.panel = panel; }
	
	public final void widgetSelected(SelectionEvent event) { CheckListDialog.setAll(panel, false); }
}

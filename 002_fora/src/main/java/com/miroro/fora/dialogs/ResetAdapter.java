/*
 * Selection handler that passes its error dialog to ErrorDialog.showDetails without closing it.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ResetAdapter extends SelectionAdapter {
	private ErrorDialog panel;

	ResetAdapter(ErrorDialog panel) { super(); this.panel = panel; }
	
	public final void widgetSelected(SelectionEvent event) { ErrorDialog.showDetails(panel); }
}

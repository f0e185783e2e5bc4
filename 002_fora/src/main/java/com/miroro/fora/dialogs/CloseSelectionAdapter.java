/*
 * Selection handler that hands the press to the resize dialog's saveAndClose, which both saves and
 * closes.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class CloseSelectionAdapter extends SelectionAdapter {
	private ResizeDialog context;

	CloseSelectionAdapter(ResizeDialog context) { super(); this.context = context; }
	
	public final void widgetSelected(SelectionEvent event) { context.saveAndClose(); }
}

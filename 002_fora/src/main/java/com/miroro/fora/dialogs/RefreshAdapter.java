/*
 * Selection handler that only closes the error dialog it was built for.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class RefreshAdapter extends SelectionAdapter {
	private ErrorDialog panel;

	RefreshAdapter(ErrorDialog panel) { super(); this.panel = panel; }
	
	public final void widgetSelected(SelectionEvent event) { panel.closeShell(); }
}

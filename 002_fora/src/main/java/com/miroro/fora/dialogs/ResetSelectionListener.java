/*
 * Cancels the search dialog by setting its result to null and closing the shell; the other search
 * listeners write into result instead.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ResetSelectionListener extends SelectionAdapter {

	private SearchDialog dialog;

	ResetSelectionListener(SearchDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		dialog.result = null;
		dialog.closeShell();
	}
}

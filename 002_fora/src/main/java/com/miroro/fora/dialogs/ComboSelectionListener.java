/*
 * When the combo is selected, copies the search text and the combo's selected index into the
 * dialog's result, then closes the dialog.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ComboSelectionListener extends SelectionAdapter {

	private SearchDialog dialog;

	ComboSelectionListener(SearchDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		dialog.result.text = dialog.searchText.getText();
		dialog.result.index = dialog.usingCombo.getSelectionIndex();
		dialog.closeShell();
	}
}

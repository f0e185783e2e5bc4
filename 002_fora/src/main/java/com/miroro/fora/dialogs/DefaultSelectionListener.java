/*
 * On default selection, stores the search text and the combo's selected index in the dialog's
 * result and closes the dialog.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class DefaultSelectionListener extends SelectionAdapter {

	private SearchDialog dialog;

	DefaultSelectionListener(SearchDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent event) {
		dialog.result.text = dialog.searchText.getText();
		dialog.result.index = dialog.usingCombo.getSelectionIndex();
		dialog.closeShell();
	}
	
}

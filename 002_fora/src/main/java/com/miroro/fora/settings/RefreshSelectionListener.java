package com.miroro.fora.settings;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * The OK button: any selection closes the dialog; the edits are already in its settings.
 */
final class RefreshSelectionListener extends SelectionAdapter {

	private PreferencesDialog owner;

	RefreshSelectionListener(PreferencesDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void widgetSelected(SelectionEvent e) {
		owner.closeShell();
	}

}

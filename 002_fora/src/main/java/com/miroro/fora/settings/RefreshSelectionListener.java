package com.miroro.fora.settings;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Any selection makes the dialog redraw its controls from its current settings.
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

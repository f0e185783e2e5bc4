/*
 * Mirrors the button's selection into the dialog's settings on every selection event, storing
 * trayTipAutoHide as 1 when the button is selected and 0 when it is not.
 */
package com.miroro.fora.settings;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

final class TrayTipAutoHideListener extends SelectionAdapter {

	private PreferencesDialog owner;

	private Button button;

	TrayTipAutoHideListener(PreferencesDialog owner, Button button) {
		this.owner = owner;
		this.button = button;
	}

	@Override
	public final void widgetSelected(SelectionEvent e) {
		owner.settings.trayTipAutoHide = (button.getSelection() ? 1 : 0);
	}

}

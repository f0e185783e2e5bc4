/*
 * Mirrors the auto-hide tooltip checkbox into the preferences dialog's settings object, turning
 * each selection event into a 1 or 0 flag.
 */
package com.miroro.fora.settings;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

final class AutoHideTooltipAdapter extends SelectionAdapter {

	AutoHideTooltipAdapter(final PreferencesDialog owner, final Button submitScansCheck) {
		this.owner = owner;
		this.button = submitScansCheck;
	}

	/** Reference to the preferences dialog. */
	private PreferencesDialog owner;

	/** The checkbox holding toggle information */
	private Button button;

	@Override
	public final void widgetSelected(final SelectionEvent e) {
		// The box is read when the event fires, so the flag follows its state after the click.
		owner.settings.autoHideTooltip = button.getSelection() ? 1 : 0;
	}
}

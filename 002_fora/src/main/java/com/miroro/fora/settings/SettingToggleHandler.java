/*
 * Copies the startup dictionary tab checkbox into the preferences dialog's settings object as 1 or
 * 0, for whichever event type the listener is registered under.
 */
package com.miroro.fora.settings;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class SettingToggleHandler implements Listener {

	SettingToggleHandler(final PreferencesDialog owner, final Button addDictTabCheck) {
		this.owner = owner;
		this.button = addDictTabCheck;
	}

	/** Reference to the preferences dialog. */
	private PreferencesDialog owner;

	/** The checkbox holding toggle information */
	private Button button;

	@Override
	public final void handleEvent(final Event e) {
		// Reading the box at event time means the stored flag matches its current state.
		owner.settings.startupAddDictTab = button.getSelection() ? 1 : 0;
	}
}

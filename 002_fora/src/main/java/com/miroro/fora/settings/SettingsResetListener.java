/*
 * Once the dialog confirms, replaces its settings with a fresh SettingsStore holding the
 * constructor defaults, then closes the shell. A declined reset changes nothing.
 */
package com.miroro.fora.settings;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class SettingsResetListener implements Listener {

	private PreferencesDialog	owner;

	SettingsResetListener(PreferencesDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void handleEvent(Event event) {
		if (owner.confirmReset()) {
			owner.settings = new SettingsStore(owner.shell.getDisplay());
			owner.closeShell();
		}
	}

}

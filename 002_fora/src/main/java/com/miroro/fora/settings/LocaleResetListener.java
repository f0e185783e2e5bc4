/*
 * Once the dialog confirms, replaces its settings with a new DefaultSettings built on the shell's
 * display and closes the shell. A declined reset changes nothing.
 */
package com.miroro.fora.settings;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class LocaleResetListener implements Listener {

	private PreferencesDialog	owner;

	LocaleResetListener(PreferencesDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void handleEvent(Event event) {
		if (owner.confirmReset()) {
			owner.settings = new DefaultSettings(owner.shell.getDisplay());
			owner.closeShell();
		}
	}
}

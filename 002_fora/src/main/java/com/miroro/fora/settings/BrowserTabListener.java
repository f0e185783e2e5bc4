/*
 * Untyped Listener registered through addListener(SWT.Selection, ...). It writes 1 to
 * startupAddTab when its checkbox is checked and 0 otherwise, each time the box is toggled.
 */
package com.miroro.fora.settings;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Toggles adding a browser tab on startup.
 */
final class BrowserTabListener implements Listener {

	private Button button;
	private PreferencesDialog preferences;

	BrowserTabListener(PreferencesDialog preferences, Button button) {
		this.preferences = preferences;
		this.button = button;
	}

	public final void handleEvent(Event e) {
		preferences.settings.startupAddTab = button.getSelection() ? 1 : 0;
	}
}

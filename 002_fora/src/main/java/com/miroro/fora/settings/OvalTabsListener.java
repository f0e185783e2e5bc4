/*
 * Writes tabsStyle as 1 when the oval-tabs checkbox is checked and 0 otherwise. The new value is
 * written on each click, while the visible style needs a restart.
 */
package com.miroro.fora.settings;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/**
 * Toggles the oval tab style.
 */
final class OvalTabsListener extends SelectionAdapter {

	private Button button;
	private PreferencesDialog preferences;

	OvalTabsListener(PreferencesDialog preferences, Button button) {
		this.preferences = preferences;
		this.button = button;
	}

	public final void widgetSelected(SelectionEvent e) {
		preferences.settings.tabsStyle = button.getSelection() ? 1 : 0;
	}

}

/*
 * Passes the font button's click to chooseFont, which stores the picked font and rebuilds the font
 * row.
 */
package com.miroro.fora.settings;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Changes the tooltip font.
 */
final class FontListener extends SelectionAdapter {

	private PreferencesDialog preferences;

	FontListener(PreferencesDialog preferences) {
		this.preferences = preferences;
	}

	public final void widgetSelected(SelectionEvent e) {
		preferences.chooseFont();
	}
}

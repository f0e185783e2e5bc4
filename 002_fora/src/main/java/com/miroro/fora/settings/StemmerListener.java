/*
 * Writes useStemmer as 1 when the stemmer checkbox is checked and 0 otherwise. The dialog's
 * initial checkbox state tests for exactly 1, so the values round-trip.
 */
package com.miroro.fora.settings;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/**
 * Toggles the word stemmer.
 */
final class StemmerListener extends SelectionAdapter {

	private Button button;
	private PreferencesDialog preferences;

	StemmerListener(PreferencesDialog preferences, Button button) {
		this.preferences = preferences;
		this.button = button;
	}

	public final void widgetSelected(SelectionEvent e) {
		preferences.settings.useStemmer = button.getSelection() ? 1 : 0;
	}

}

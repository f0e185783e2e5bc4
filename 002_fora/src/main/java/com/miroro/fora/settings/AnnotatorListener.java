/*
 * Writes the annotator checkbox state into the dialog's shared settings on each selection: a
 * checked box stores 1 in annotatorType and an unchecked box stores 0.
 */
package com.miroro.fora.settings;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/**
 * Toggles the modern annotator for selected texts.
 */
final class AnnotatorListener extends SelectionAdapter {

	/**
	 * Checkbox whose state is read on each event; settings are reached through the dialog.
	 */
	private Button button;
	private PreferencesDialog preferences;

	AnnotatorListener(PreferencesDialog preferences, Button button) {
		this.preferences = preferences;
		this.button = button;
	}

	public final void widgetSelected(SelectionEvent e) {
		preferences.settings.annotatorType = button.getSelection() ? 1 : 0;
	}
}

/*
 * Writes reorderWithStemDepth as 1 when the reorder checkbox is checked and 0 otherwise. It runs
 * on each click, matching the == 1 test used when PreferencesDialog sets the box's initial state.
 */
package com.miroro.fora.settings;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/**
 * Toggles reordering of dictionaries in results by relevancy.
 */
final class ReorderListener extends SelectionAdapter {

	private Button button;
	private PreferencesDialog preferences;

	ReorderListener(PreferencesDialog preferences, Button button) {
		this.preferences = preferences;
		this.button = button;
	}

	public final void widgetSelected(SelectionEvent e) {
		preferences.settings.reorderWithStemDepth = button.getSelection() ? 1 : 0;
	}
}

/*
 * Stores the combo's selection index as guiLocaleIndex. The combo's items were built in
 * settings.locales order, so the index selects the matching locale.
 */
package com.miroro.fora.settings;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Stores the chosen user interface language.
 */
final class LanguageListener extends SelectionAdapter {
	
	private PreferencesDialog preferences;

	LanguageListener(PreferencesDialog preferences) {
		this.preferences = preferences;
	}

	public final void widgetSelected(SelectionEvent e) {
		preferences.settings.guiLocaleIndex = preferences.languageCombo.getSelectionIndex();
	}

}

/*
 * Opens a color chooser seeded with the current tooltip text color and stores the result. It then
 * calls hasParent, which rebuilds the text color row so its swatch shows the new color.
 */
package com.miroro.fora.settings;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Changes the tooltip text color.
 */
final class TextColorListener extends SelectionAdapter {

	private PreferencesDialog preferences;

	TextColorListener(PreferencesDialog preferences) {
		this.preferences = preferences;
	}

	@Override
	public final void widgetSelected(SelectionEvent e) {
		preferences.settings.tooltipForegroundColor = preferences.chooseColor(preferences.settings.tooltipForegroundColor);
		preferences.hasParent(); 
	}
}

/*
 * Opens a color chooser seeded with the current tooltip border color. It stores the returned
 * color, then calls buildBorderSection so the border row's swatch is rebuilt with it.
 */
package com.miroro.fora.settings;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Changes the tooltip border color.
 */
final class BorderColorListener extends SelectionAdapter {

	private PreferencesDialog preferences;

	BorderColorListener(PreferencesDialog preferences) {
		this.preferences = preferences;
	}

	@Override
	public final void widgetSelected(SelectionEvent e) {
		preferences.settings.tooltipBorderColor = preferences.chooseColor(preferences.settings.tooltipBorderColor);
		preferences.buildBorderSection();
	}
}

/*
 * Opens a color chooser seeded with the current tooltip background color. It stores the result,
 * which is the old color if cancelled, then calls constrainSize to rebuild the background row.
 */
package com.miroro.fora.settings;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Changes the tooltip background color.
 */
final class BackgroundColorListener extends SelectionAdapter {

	private PreferencesDialog preferences;

	BackgroundColorListener(PreferencesDialog preferences) {
		this.preferences = preferences;
	}

	@Override
	public final void widgetSelected(SelectionEvent e) {
		preferences.settings.tooltipBackgroundColor = preferences.chooseColor(preferences.settings.tooltipBackgroundColor);
		preferences.constrainSize();
	}
}

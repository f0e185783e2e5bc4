package com.miroro.fora.settings;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * Default settings of the application.
 */
public final class DefaultSettings extends SettingsStore {
	/**
	 * Initialise the settings to a default.
	 */
	public DefaultSettings(Display d) {
		super(d);
		// Start with a dictionary tab only
		startupAddTab = 0;
		// Defaults open one dictionary tab and no browser tab at startup.
		startupAddDictTab = 1;

		// Place the window near the bottom-right corner of the screen
		Rectangle screenSize = d.getClientArea();
		browserBounds = new Rectangle(0, 0, 680, 520);
		// The 680x520 window is placed 100 pixels from the right and bottom edges of the client
		// area, clamped at 0; on 1920x1080 it starts at (1140, 460).
		browserBounds = new Rectangle(Math.max(0, screenSize.width - (browserBounds.width + 100)), Math.max(0, screenSize.height - (browserBounds.height + 100)), browserBounds.width, browserBounds.height);
	}
}

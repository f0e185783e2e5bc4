package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Forwards the event to the window state update.
 */
final class OpenUrlPromptListener implements Listener {

	/**
	 * The window whose state is updated.
	 */
	private AppContext window;
	
	OpenUrlPromptListener(AppContext window) {
		this.window = window;
	}
	
	public final void handleEvent(Event event) {
		// Every event this listener gets triggers updateState(true).
		AppContext.openLocation(window, true);
	}

}

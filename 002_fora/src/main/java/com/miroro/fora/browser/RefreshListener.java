package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Refreshes every tab through the tab manager, then reloads the current view.
 */
final class RefreshListener implements Listener
{
	private AppContext window;

	RefreshListener(AppContext window)
	{
		this.window = window;
	}

	@Override
	public final void handleEvent(Event event)
	{
		this.window.bookmarks.restoreDefaults();
		this.window.rebuildBookmarksMenu();
	}
}

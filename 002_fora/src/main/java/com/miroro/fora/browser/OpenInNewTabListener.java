package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Opens the search text in a new tab with id -1, and does nothing when the text is null.
 */
final class OpenInNewTabListener implements Listener
{
	private AppContext window;

	OpenInNewTabListener(AppContext window)
	{
		this.window = window;
	}

	@Override
	public final void handleEvent(Event event)
	{
		String url = null;

		if ((url = AppContext.askAnnotationText(this.window)) != null)
			this.window.openContent(-1L, null, url, true, true);
	}
}

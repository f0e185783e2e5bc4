package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Navigates the current tab to the search text, and does nothing when that text is null.
 */
final class NavigateSelectedListener implements Listener
{
	private AppContext window;

	NavigateSelectedListener(AppContext window)
	{
		this.window = window;
	}

	@Override
	public final void handleEvent(Event event)
	{
		String url = null;

		if ((url = AppContext.askAnnotationText(this.window)) != null)
			AppContext.startAnnotation(this.window, url, false);
	}
}

package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Always shows the toolbars; it never hides them.
 */
final class ToggleListener implements Listener
{
	private AppContext window;

	ToggleListener(AppContext window)
	{
		this.window = window;
	}

	@Override
	public final void handleEvent(Event event)
	{
		AppContext.annotateFile(this.window, true);
	}
}

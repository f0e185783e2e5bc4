package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Annotate > Text File (Modern): a picked text file opens in a modern annotation tab.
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

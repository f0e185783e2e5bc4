package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Annotate > Paragraph (Modern): the text asked for opens in a modern annotation tab, and nothing
 * happens when the question is cancelled.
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

package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Annotate > Paragraph: the text asked for is annotated in the background and opens in a tab, and
 * nothing happens when the question is cancelled.
 */
final class AnnotateParagraphListener implements Listener
{
	private AppContext window;

	AnnotateParagraphListener(AppContext window)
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

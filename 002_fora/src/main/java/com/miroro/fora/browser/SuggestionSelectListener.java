package com.miroro.fora.browser;

import com.miroro.fora.annotation.NavigationRequest;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class SuggestionSelectListener implements Listener
{
	private String url;
	private SuggestionMenuListener context;
	
	SuggestionSelectListener(SuggestionMenuListener listener, String id)
	{
		this.context = listener;
		this.url = id;
	}

	@Override
	public final void handleEvent(final Event e)
	{
		// The rounded-corner flag is cleared before the lookup. If nothing is found, the not-found
		// popup is shown at the menu location instead.
		this.context.owner.window.findBar.roundedCorners = false;
		
		if (this.context.owner.window.findBar.tryLookup(
			new NavigationRequest(this.context.owner.settings, this.url, false)))
		{
			this.context.owner.window.
				showFindBar(this.context.owner.identity);

			return;
		}

		this.context.owner.window.findBar.show(
			this.context.owner.shell,
			this.context.owner.menuLocation);	
	}
}

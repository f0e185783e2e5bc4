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
		// The pending flag is cleared before the request. If the request is refused, a second
		// request is made for the pending tab instead.
		this.context.owner.window.state.pending = false;
		
		if (this.context.owner.window.state.request(
			new NavigationRequest(this.context.owner.settings, this.url, false, (byte) 0)))
		{
			this.context.owner.window.
				showTab(this.context.owner.identity);

			return;
		}

		this.context.owner.window.state.request(
			this.context.owner.shell,
			this.context.owner.pendingTabId);	
	}
}

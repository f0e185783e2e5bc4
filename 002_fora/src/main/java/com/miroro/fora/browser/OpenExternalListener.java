package com.miroro.fora.browser;

import com.miroro.fora.settings.SettingsStore;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class OpenExternalListener implements Listener
{
	private UrlContextMenuListener context;
	
	OpenExternalListener(UrlContextMenuListener listener)
	{
		this.context = listener;
	}

	@Override
	public final void handleEvent(Event event)
	{
		// Opens the address bar URL in the external browser.
		SettingsStore.openInBrowser(this.context.owner.webView.getUrl());
	}
}

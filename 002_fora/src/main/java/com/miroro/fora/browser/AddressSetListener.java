package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Puts the stored text into the address bar.
 */
final class AddressSetListener implements Listener
{
	private String text;
	private UrlContextMenuListener context;
	
	AddressSetListener(UrlContextMenuListener listener, String id)
	{
		this.context = listener;
		this.text = id;
	}

	@Override
	public final void handleEvent(Event event)
	{
		this.context.owner.webView.setUrl(this.text);
	}
}

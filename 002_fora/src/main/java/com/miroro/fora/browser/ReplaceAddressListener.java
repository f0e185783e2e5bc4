package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ReplaceAddressListener implements Listener
{
	private String text;
	private UrlContextMenuListener context;
	
	ReplaceAddressListener(UrlContextMenuListener listener, String id)
	{
		this.context = listener;
		this.text = id;
	}

	@Override
	public final void handleEvent(Event event)
	{
		// The address bar is set from the field after setText, so both hold the same value.
		this.context.owner.addressText.setText(this.text);
		this.context.owner.webView.setUrl(this.context.owner.addressText.getText());
	}
}

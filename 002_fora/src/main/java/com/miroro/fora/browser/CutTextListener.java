package com.miroro.fora.browser;

import com.miroro.fora.settings.SettingsStore;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class CutTextListener implements Listener
{
	private String text;
	private UrlContextMenuListener context;
	
	CutTextListener(UrlContextMenuListener listener, String id)
	{
		this.context = listener;
		this.text = id;
	}

	@Override
	public final void handleEvent(Event event)
	{
		SettingsStore.setClipboardText(this.text);
		// Inserting an empty string replaces the current selection, which completes the cut.
		this.context.owner.addressText.insert("");
	}
}

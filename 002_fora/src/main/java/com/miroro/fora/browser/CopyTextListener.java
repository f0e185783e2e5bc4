package com.miroro.fora.browser;

import com.miroro.fora.settings.SettingsStore;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Places the stored text on the system clipboard.
 */
final class CopyTextListener implements Listener
{
	private String text;
	
	CopyTextListener(String id)
	{
		this.text = id;
	}

	@Override
	public final void handleEvent(Event event)
	{
		SettingsStore.setClipboardText(this.text);
	}
}

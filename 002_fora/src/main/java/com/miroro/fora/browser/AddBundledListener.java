package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Runs toolbar menu command 4 against the main shell.
 */
final class AddBundledListener implements Listener
{
	private AppContext window;

	AddBundledListener(AppContext window)
	{
		this.window = window;
	}

	@Override
	public final void handleEvent(Event event)
	{
		this.window.tabStore.store.showProfileDialog(this.window.shell, 4);
	}
}

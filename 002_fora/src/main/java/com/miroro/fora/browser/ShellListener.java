package com.miroro.fora.browser;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ShellListener implements Listener
{
	private AppContext window;
	
	ShellListener(AppContext window)
	{
		this.window = window;
	}
	
	@Override
	public final void handleEvent(Event event)
	{
		// Every move or resize relays out the window and saves the new bounds as "BrowserBounds".
		switch (event.type)
		{
			case SWT.Resize:
			case SWT.Move:

				this.window.hideFindBar();

				this.window.settings.setSetting("BrowserBounds",
					ValueCodec.rectangleToString(this.window.shell.getBounds()));

				break;

			case SWT.Close:

				// The native close is vetoed so the window's own close routine decides what
				// happens.
				event.doit = false;
				this.window.shutdown();

				break;
		}
	}
}

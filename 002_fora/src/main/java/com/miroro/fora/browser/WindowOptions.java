package com.miroro.fora.browser;

import org.eclipse.swt.browser.WindowEvent;
import org.eclipse.swt.graphics.Point;

/**
 * Flags for browser window chrome; every flag defaults to shown.
 */
public final class WindowOptions
{
	public boolean menuBarShown;
	public boolean statusBarShown;
	public boolean toolBarShown;
	public boolean addressBarShown = true;

	public WindowOptions(WindowEvent event)
	{
		new Point(0, 0);

		this.menuBarShown = true;
		this.statusBarShown = true;
		this.toolBarShown = true;

		// When built from a browser event, the event's flags replace the defaults.
		this.addressBarShown = event.addressBar;
		this.menuBarShown = event.menuBar;
		this.statusBarShown = event.statusBar;
		this.toolBarShown = event.toolBar;
	}

	public WindowOptions()
	{
		new Point(0, 0);

		this.menuBarShown = true;
		this.statusBarShown = true;
		this.toolBarShown = true;
	}
}

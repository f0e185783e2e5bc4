/*
 * Shows HTML in an on-top tool shell holding one Browser, optionally at a given location, and ties
 * the popup's lifetime to the calling control. open() registers the popup as a Dispose listener on
 * the caller. constrainSize() disposes the shell and unregisters that listener, and it runs both
 * when the popup is dismissed and when the caller is disposed.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public final class BrowserPopup extends AbstractDialog implements Listener {
	private String html;
	private boolean interceptLinks = true;
	/**
	 * The caller control, not the Shell returned by getParent() that the local variable in open()
	 * is named after.
	 */
	private Control parent;
	
	public BrowserPopup(Shell parent, int style) { super(parent, style); }
	
	public final void open(Control caller, String html, Point location) {
		this.parent = caller;
		this.html = html;
		this.setShellStyle(SWT.ON_TOP | SWT.TOOL);
		int style = shellStyle;
		Shell parent = getParent();
		/* Create Shell */
		{
			this.shell = new Shell(parent, style);
			GridLayout gridLayout = new GridLayout(1, true);
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			this.shell.setLayout(gridLayout);
		}
		Browser browser = null;
		/* Create Browser */ {
			browser = new Browser(shell, SWT.NONE);
			browser.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
			browser.setText(this.html);
			if (interceptLinks) {
				// With interceptLinks set, mouse-up events in the page are handed to
				// ActionForwardListener.
				browser.addListener(SWT.MouseUp, new ActionForwardListener(this)); }
		}
		layoutShell();
		// The given location is applied before opening, and alignToParent runs afterward.
		if (location != null) { shell.setLocation(location); }
		/* Open Dialog */ {
			this.shell.open();
			this.shell.forceActive();
			this.shell.layout();
			alignToParent();
		}
		/* Close Along With Caller */
		caller.addListener(SWT.Dispose, this);
	}
	
	@Override
	protected final void onDismiss() { constrainSize(); }

	final void constrainSize() {
		// The guard lets a second call, after the shell is already gone, pass without disposing
		// again.
		if (!shell.isDisposed()) { shell.dispose(); }
		/* Stop Listening To Caller */
		parent.removeListener(SWT.Dispose, this);
	}

	public final void handleEvent(Event e) { constrainSize(); }

}

/*
 * Shows a window with an indeterminate progress bar and a status label; open() runs its event loop
 * on the UI thread while a worker reports through setStatus and requestClose. Those two methods
 * only store a field and wake the display. The loop in open() then copies a new status into the
 * label and title, and disposes the shell once a close is requested. User attempts to close the
 * window are vetoed, so the loop ends on requestClose or when the shell is disposed some other
 * way.
 */
package com.miroro.fora.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

import com.miroro.fora.util.TextUtil;

/**
 * Progress dialog with close protection.
 */
public final class ProgressDialog {
	/**
	 * Style used when creating the shell
	 */
	int style;
	private Display display;
	private Shell parentShell;
	/**
	 * True only after the Shell constructor; it selects parent-based shell creation and
	 * positioning in open().
	 */
	private boolean hasParent;
	private String status;
	private boolean closeRequested;
	
	/**
	 * Icon of the dialog shell
	 */
	public Image icon;
	
	/**
	 * Tool-tip to display
	 */
	public String tooltip;
	
	/**
	 * Create a progress dialog attached to no parent
	 */
	public ProgressDialog(Display display) {
		// The value -1 makes open() use its built-in default style, which differs between the
		// parent and parentless cases.
		style = -1;
		status = "Initializing..";
		closeRequested = false;
		this.display = display;
		hasParent = false;
	}
	
	/**
	 * Create a progress dialog attached to the given parent shell
	 */
	public ProgressDialog(Shell parent) {
		style = -1;
		status = "Initializing..";
		closeRequested = false;
		display = parent.getDisplay();
		parentShell = parent;
		hasParent = true;
	}
	
	public ProgressDialog() {
	}
	
	/**
	 * Open the dialog and block until requestClose() is called..
	 */
	public final void open() {
		ProgressDialog dialog = this;
		
		Shell shell;
		
		if (hasParent)
			shell = new Shell(parentShell,
				(style == -1 ? 65544 : style));
		else
			shell = new Shell(display,
				(style == -1 ? 2056 : style));
		
		if (dialog.icon != null)
			shell.setImage(dialog.icon);
		
		shell.setLayout(new GridLayout(1, true));
		shell.addShellListener(new ShellCloseBlocker());
		Composite primaryArea = new Composite(shell, SWT.NONE);
		primaryArea.setLayoutData(new GridData(16384, 16777216, true, true));
		primaryArea.setLayout(new GridLayout());
		ProgressBar progressBar = new ProgressBar(primaryArea, SWT.INDETERMINATE);
		GridData progressBarLayout = new GridData(4, 16777216, false, false);
		progressBarLayout.widthHint = 256;
		progressBar.setLayoutData(progressBarLayout);
		if (dialog.tooltip != null)
			progressBar.setToolTipText(dialog.tooltip);
		Label statusLabel = new Label(primaryArea, SWT.NONE);
		statusLabel.setLayoutData(new GridData(16777216, 16777216, false, false));
		if (dialog.tooltip != null)
			statusLabel.setToolTipText(dialog.tooltip);
	
		shell.layout();
		shell.pack();
	
		if (dialog.hasParent) {
			// Centers within the parent's client area, then shifts by the parent's location plus 5
			// and 40; for an area 800 wide, a window 300 wide and a parent at x=100, x = 250+100+5
			// = 355.
			Rectangle screenBounds = shell.getParent().getClientArea();
			Point parentLocation = shell.getParent().getLocation();
			Point windowSize = shell.getSize();
			
			shell.setLocation(
				(screenBounds.width-windowSize.x) * 50/100 + parentLocation.x + 5,
				(screenBounds.height-windowSize.y) * 50/100 + parentLocation.y + 40);
		} else {
			// Centers on the display; a 1920x1080 area with a 300x100 window gives (810, 490).
			Rectangle screenBounds = shell.getDisplay().getClientArea();
			Point windowSize = shell.getSize();
			
			shell.setLocation(
				(screenBounds.width-windowSize.x) / 2,
				(screenBounds.height-windowSize.y) / 2);
		}
		
		shell.open();
		
		// readAndDispatch returns false when no event is waiting, so the thread sleeps until an
		// event arrives or setStatus or requestClose calls wake(); the fields are checked after
		// every dispatch or wake.
		while (!shell.isDisposed()) {
			if (!dialog.display.readAndDispatch())
				dialog.display.sleep();
			
			if (!dialog.status.equals(statusLabel.getText())) {
				statusLabel.setText(TextUtil.toLabelText(dialog.status));
				shell.setText(dialog.status);
				shell.layout(true, true);
			}
			
			if (dialog.closeRequested)
				shell.dispose();
		}
	}
	
	/**
	 * Update the status message.
	 */
	public final synchronized void setStatus(String status) {
		this.status = status;
		display.wake();
	}
	
	/**
	 * Call to close the window.
	 * <p/>
	 * Can be called safely from any thread at any time.
	 */
	public final synchronized void requestClose() {
		closeRequested = true;
		display.wake();
	}
	
	/**
	 * Wraps the text in an opening and a closing tag without escaping it; wrapTag("x", "b") gives
	 * "<b>x</b>".
	 */
	public static String wrapTag(String s, String tag) {
		return String.format("<%s>%s</%s>", tag, s, tag);
	}
	
	public static String toHtml(String value) {
		// Ampersands are escaped first so that the later &lt; and &gt; entities are not escaped a
		// second time; "a<b" becomes "<html><body>a&lt;b</body></html>".
		value = value.replaceAll("&", "&amp;").replaceAll("\"", "&quot;");
		value = value.replaceAll("<", "&lt;");
		value = value.replaceAll(">", "&gt;");
		value = "<html><body>" + value + "</body></html>";
	
		return value;
	}
}

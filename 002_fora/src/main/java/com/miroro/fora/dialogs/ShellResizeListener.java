/*
 * Forwards every event it receives to ResizeDialog.grow, with SWT.UP as the direction, for the
 * dialog given at construction.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ShellResizeListener implements Listener {
	private ResizeDialog context;

	ShellResizeListener(ResizeDialog context) { this.context = context; }

	public final void handleEvent(Event e) { ResizeDialog.grow(context, SWT.UP); }
}

/*
 * Forwards every event it receives to ResizeDialog.grow, with SWT.DOWN as the direction, for the
 * dialog given at construction.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ShellFocusListener implements Listener {
	private ResizeDialog context;

	ShellFocusListener(ResizeDialog context) { this.context = context; }

	public final void handleEvent(Event e) { ResizeDialog.grow(context, SWT.DOWN); }
}

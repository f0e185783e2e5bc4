/*
 * Vetoes every close request on the shell it is added to.
 */
package com.miroro.fora.ui;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;

final class ShellCloseBlocker extends ShellAdapter {
	public final void shellClosed(ShellEvent event) {
		event.doit = false;
	}
}

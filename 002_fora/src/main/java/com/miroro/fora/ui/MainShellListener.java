/*
 * Vetoes the main shell's close request and runs the manager's applyProfile instead, so this event
 * alone never closes the window.
 */
package com.miroro.fora.ui;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;

final class MainShellListener extends ShellAdapter {
	private DictionaryManager owner;
	
	MainShellListener(DictionaryManager owner) {
		this.owner = owner;
	}
	
	public final void shellClosed(ShellEvent event) {
		event.doit = false;
		owner.applyProfile();
	}
}

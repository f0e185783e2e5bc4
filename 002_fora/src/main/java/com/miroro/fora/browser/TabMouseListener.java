package com.miroro.fora.browser;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Handles mouse and traversal events of a browser tab
 */
final class TabMouseListener implements Listener {
	/** The owning tab */
	final BrowserTab owner;

	/** @param tab The browser tab that owns this listener */
	TabMouseListener(BrowserTab tab) {
		this.owner = tab;
	}
	
	/** @param event The widget event */
	public final void handleEvent(Event event) {
		final Event clickEvent = event;
		
		switch (event.type) {
		case SWT.MouseDown:
			// Remember the modifier keys for windows opened by this click
			owner.pageFlags = event.stateMask;
			break;
		case SWT.MouseUp:
		case SWT.MouseDoubleClick:
			// Delayed execution to stagger double clicks
			if ((event.button == 1) && !owner.busy) {
				// The busy flag stops a second click from scheduling another navigation before the
				// first timer runs, so a double click yields one navigation.
				owner.busy = true;
				
				// Get the double click interval
				int interval = owner.shell.getDisplay().getDoubleClickTime();
				
				// Delayed navigation
				owner.shell.getDisplay().timerExec(interval, new NavigateRunnable(this, clickEvent));
			}
			// Falls through
		case SWT.Traverse:
			// Escape hides the tooltip
			if (event.detail == SWT.TRAVERSE_ESCAPE) {
				owner.window.hideFindBar();
				// The fall-through means a mouse event whose detail equals TRAVERSE_ESCAPE also
				// hides the tooltip; returning skips the remaining cases.
				return;
			}
			
			break;
		// Focus the web control when the mouse enters
		case SWT.MouseEnter:
			// A single tab does not take focus on hover.
			if (!owner.isSingle()) {
				owner.webView.setFocus();
			}
			
			break;
		}
	}
}

package com.miroro.fora.ui;

import com.miroro.fora.app.AppController;

/**
 * Refreshes the main window's profile menu after a profile switch, unless its shell is already
 * disposed.
 */
public final class CloseWhenIdleTask implements Runnable {
	private AppController app;
	
	public CloseWhenIdleTask(AppController app) {
		this.app = app;
	}
	
	/**
	 * Returns early when the shell is already disposed, so a late run does not touch a dead
	 * window.
	 */
	public final void run() {
		if (app.settings.app.shell.isDisposed())
			return;
		
		app.settings.app.rebuildProfileMenu();
	}
}

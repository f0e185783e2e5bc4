/*
 * Runnable that opens the application's profile dialog on the given shell, passing the argument 6.
 */
package com.miroro.fora.ui;

import org.eclipse.swt.widgets.Shell;

import com.miroro.fora.app.AppController;

public final class OpenPendingFilesTask implements Runnable {
	private AppController app;
	private Shell shell;
	
	public OpenPendingFilesTask(AppController app, Shell shell) {
		this.app = app;
		this.shell = shell;
	}
	
	public final void run() {
		app.showProfileDialog(shell, 6);
	}
}

package com.miroro.fora.ui;

import org.eclipse.swt.widgets.Shell;

import com.miroro.fora.app.AppController;

public final class ShellTask8 implements Runnable {
	private AppController app;
	private Shell shell;
	
	public ShellTask8(AppController app, Shell shell) {
		this.app = app;
		this.shell = shell;
	}
	
	/**
	 * Opens view 8 on the given shell when run.
	 */
	public final void run() {
		app.showProfileDialog(shell, 8);
	}
}

/*
 * Shows a manager error in a dialog with a restart hint; when the dialog completes,
 * ErrorDismissListener calls exitNow.
 */
package com.miroro.fora;

class ShowErrorTask implements Runnable {
	final PreferencesStore owner;
	final String message;

	ShowErrorTask(PreferencesStore owner, String message) {
		super();
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() {
		owner.owner.owner.owner.showDialog(new ErrorDismissListener(this), "Fora Error",
				message + "\n\nPlease restart and try again");
	}
}

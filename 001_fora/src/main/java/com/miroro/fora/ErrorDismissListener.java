/*
 * Calls exitNow on the controller when the error dialog from ShowErrorTask completes.
 */
package com.miroro.fora;

class ErrorDismissListener implements ActionCallback {
	final ShowErrorTask owner;

	ErrorDismissListener(ShowErrorTask owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onComplete() {
		owner.owner.owner.owner.owner.exitNow();
	}
}

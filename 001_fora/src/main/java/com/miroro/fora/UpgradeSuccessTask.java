/*
 * Shows a success dialog saying the upgrade applies on the next start, then cancels all tasks in
 * the controller's scheduler.
 */
package com.miroro.fora;

class UpgradeSuccessTask implements Runnable {
	final DictionaryController controller;

	UpgradeSuccessTask(DictionaryController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.showDialog((ActionCallback) null, "Upgrade Success", "Upgrade will be available next time you open the application");
		controller.scheduler.cancelAll();
	}
}

/*
 * Forgets the stored stop callback before hiding the page's progress display, so a later
 * ShowProgressTask has no previous callback to run.
 */
package com.miroro.fora;

class HideProgressTask implements Runnable {
    final DictionaryController controller;

    HideProgressTask(DictionaryController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.stopTask = null;
         controller.runScript("HIDE_PROGRESS();");
    }
}

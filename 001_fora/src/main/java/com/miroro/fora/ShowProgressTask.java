/*
 * Records the current progress id and stop callback, then shows the progress display in the page.
 * Before replacing it, the previous stop callback is run only when a new callback is given and the
 * id has changed.
 */
package com.miroro.fora;

class ShowProgressTask implements Runnable {
	private long id;
	private Runnable callback;
	final DictionaryController controller;

	ShowProgressTask(DictionaryController controller, long id, Runnable callback) {
        this.controller = controller;
		this.id = id;
		this.callback = callback;
	}

	@Override
    public void run() {
		// Showing progress again for the same id leaves the previous callback alone, and a null
		// callback never triggers it.
		if (callback != null) {
			if (controller.stopTask != null) {
				if (controller.lastTick != id) {
					controller.stopTask.run();
				}
			}
		}
		controller.stopTask = callback;
		controller.lastTick = id;
        // The script gets true only when a stop callback is now stored.
        controller.runScript("SHOW_PROGRESS(" + String.valueOf(controller.stopTask != null) + ");");
    }
}

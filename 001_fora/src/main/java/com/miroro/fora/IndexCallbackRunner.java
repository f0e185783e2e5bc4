/*
 * Bridges a count result to the UI thread, where SelectIndexTask stores it as pageTotal and then
 * runs the held callback.
 */
package com.miroro.fora;

class IndexCallbackRunner implements CountCallback {
	final Runnable callback;
	final DictionaryController controller;

    IndexCallbackRunner(DictionaryController controller, Runnable callback) {
		this.controller = controller;
        this.callback = callback;
    }

	@Override
	public void onCount(int count) {
		controller.runOnUi(new SelectIndexTask(this, count));
	}
}

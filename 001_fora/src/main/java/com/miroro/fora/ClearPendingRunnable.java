/*
 * Resets the controller's clipboard text, current word and last search, and empties its result
 * list, once the home page has been drawn.
 */
package com.miroro.fora;

class ClearPendingRunnable implements Runnable {
	final HomeRenderer renderer;

	ClearPendingRunnable(HomeRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void run() {
		renderer.owner.dispatch.host.controller.clipboardText = null;
		renderer.owner.dispatch.host.controller.currentWord = null;
		renderer.owner.dispatch.host.controller.lastSearched = null;
		renderer.owner.dispatch.host.controller.results.clear();
	}
}

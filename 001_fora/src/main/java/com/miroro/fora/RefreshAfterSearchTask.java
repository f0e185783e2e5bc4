/*
 * Runs on the UI thread once the search signals completion and moves the ask flow on to the next
 * item.
 */
package com.miroro.fora;

class RefreshAfterSearchTask implements Runnable {
	final SearchCallback parent;
	
	RefreshAfterSearchTask(SearchCallback parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		// search completed
		parent.parent.parent.screen.playNextAsk();
	}
}

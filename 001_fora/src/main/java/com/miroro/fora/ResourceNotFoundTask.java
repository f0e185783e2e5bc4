/*
 * Runs 2000 ms after a missing resource was reported, so the status stays visible before the ask
 * dialog closes.
 */
package com.miroro.fora;

class ResourceNotFoundTask implements Runnable {
	final ResourceFileCallback parent;
	
	ResourceNotFoundTask(ResourceFileCallback parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		// close query dialog
		parent.parent.parent.parent.parent.screen.closeAsk();
	}
}

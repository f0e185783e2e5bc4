package com.miroro.fora;

class InitTask implements Runnable {
	final DeferredInitTask initTask;

	InitTask(DeferredInitTask deferredInitTask) {
		initTask = deferredInitTask;
	}

	@Override
	public void run() {
		// Redraws the page of the controller reached through the deferred task.
		initTask.host.screen.renderPage();
	}
}

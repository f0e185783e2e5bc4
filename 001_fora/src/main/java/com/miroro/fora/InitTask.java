package com.miroro.fora;

class InitTask implements Runnable {
	final DeferredInitTask initTask;

	InitTask(DeferredInitTask deferredInitTask) {
		initTask = deferredInitTask;
	}

	@Override
	public void run() {
		// Calls `start` on the display reached through the deferred task.
		initTask.o.display.start();
	}
}

package com.miroro.fora;

class InitTask implements Runnable {
	final DeferredInitTask initTask;

	InitTask(DeferredInitTask deferredInitTask) {
		initTask = deferredInitTask;
	}

	@Override
	public void run() {
		// The edited name and languages are published again, which redraws the profile's list.
		initTask.host.screen.scheduler.refreshList();
	}
}

/*
 * Queues DetectRefreshTask on the scheduler so the folder is measured again after processing.
 */
package com.miroro.fora;

class ReloadDoneTask implements Runnable {
	final ReloadAfterCompressTask parent;
	
	ReloadDoneTask(ReloadAfterCompressTask parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		parent.parent.parent.parent.parent.screen.scheduler.enqueueRunnable(new DetectRefreshTask(this));
	}
}

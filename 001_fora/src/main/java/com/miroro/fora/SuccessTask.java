/*
 * After a successful run, processes the remaining pendingFiles on the UI thread with the refresh
 * flag and done step given to ProgressListenerAdapter.
 */
package com.miroro.fora;

class SuccessTask implements Runnable {
	final ProgressListenerAdapter parent;
	
	SuccessTask(ProgressListenerAdapter parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		parent.screen.processPendingFiles(parent.refresh, parent.onDone);
	}
}

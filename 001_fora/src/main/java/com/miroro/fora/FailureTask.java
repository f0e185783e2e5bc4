/*
 * Records a failed processing run on the UI thread. Clearing pendingFiles drops the rest of the
 * queue, the error text goes into currentFile, and the onDone step, if any, still runs.
 */
package com.miroro.fora;

class FailureTask implements Runnable {
	final ProgressListenerAdapter parent;
	final String error;
	
	FailureTask(ProgressListenerAdapter parent, String error) {
		this.parent = parent;
		this.error = error;
	}
	
	@Override
	public void run() {
		parent.screen.pendingFiles.clear();
		parent.screen.currentFile = error;
		if (parent.onDone != null) parent.onDone.run();
	}
}

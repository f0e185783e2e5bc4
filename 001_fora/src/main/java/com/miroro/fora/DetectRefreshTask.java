/*
 * Runs on the scheduler once the queued files were processed; the size it measures is shown as
 * "New Size" by CompressResultTask on the UI thread.
 */
package com.miroro.fora;

class DetectRefreshTask implements Runnable {
	final ReloadDoneTask parent;
	
	DetectRefreshTask(ReloadDoneTask parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		// measure folder size after processing
		long oldSize = FileUtils.safeSize(parent.parent.parent.parent.parent.folder);
		parent.parent.parent.parent.parent.parent.screen.runOnUi(new CompressResultTask(this, oldSize));
	}
}

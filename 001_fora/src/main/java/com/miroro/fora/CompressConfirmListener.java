/*
 * Starts the compression job once the user confirms. It marks the platform and the controller busy
 * under a fresh random id and queues CompressDoneTask on the scheduler with that id; declining
 * does nothing.
 */
package com.miroro.fora;

import java.util.ArrayList;

class CompressConfirmListener implements BooleanCallback {
	final CompressFilesTask parent;
	final ArrayList files;
	
	CompressConfirmListener(CompressFilesTask parent, ArrayList files) {
		this.parent = parent;
		this.files = files;
	}
	
	@Override
	public void onResult(boolean selected) {
		if (selected) {
			long startId = parent.parent.screen.nextRandomId();
														
			parent.parent.screen.platform.setBusy(true);
			parent.parent.screen.setBusyTask(startId);
			
			// The new random id is the one cleared in CompressResultTask.
			parent.parent.screen.scheduler.enqueueRunnable(new CompressDoneTask(this, startId));
		}
	}
}

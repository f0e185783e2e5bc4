/*
 * Starts attaching a resource ZIP to a dictionary folder. It registers a random busy id, shows an
 * indeterminate progress view and queues CreateIndexTask with that id; that task copies the ZIP,
 * indexes it and clears the id.
 */
package com.miroro.fora;

import java.io.File;

class CopyResourceTask implements Runnable {
	final ResourceImportCallback callback;
	final File file;
	
	CopyResourceTask(ResourceImportCallback callback, File file) {
		this.callback = callback;
		this.file = file;
	}
	
	@Override
	public void run() {
		long id = callback.host.holder.controller.nextRandomId();
		callback.host.holder.controller.setBusyTask(id);
		
		callback.host.holder.controller.initProgress(-1, null);
		callback.host.holder.controller.scheduler.enqueueRunnable(new CreateIndexTask(this, id));
	}
}

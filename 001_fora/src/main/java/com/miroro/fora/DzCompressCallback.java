/*
 * Runnable that, when run, unregisters its compress task's id from DzManager.
 */
package com.miroro.fora;

class DzCompressCallback implements Runnable {
	final DzCompressTask owner;
	final long taskId;

	DzCompressCallback(DzCompressTask owner, long taskId) {
		super();
		this.owner = owner;
		this.taskId = taskId;
	}

	@Override
	public void run() {
		DzManager.unregisterTask(taskId);
	}
}

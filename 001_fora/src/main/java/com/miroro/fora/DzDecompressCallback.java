/*
 * Runnable that, when run, unregisters its decompress task's id from DzManager; owner is stored
 * but not read here.
 */
package com.miroro.fora;

class DzDecompressCallback implements Runnable {
	final DzDecompressTask owner;
	final long taskId;

	DzDecompressCallback(DzDecompressTask owner, long taskId) {
		super();
		this.owner = owner;
		this.taskId = taskId;
	}

	@Override
	public void run() {
		DzManager.unregisterTask(taskId);
	}
}

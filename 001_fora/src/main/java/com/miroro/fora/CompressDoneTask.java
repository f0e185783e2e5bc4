/*
 * Measures the folder size before any file is processed and passes it to ReloadAfterCompressTask
 * on the UI thread, where it later becomes the "Old Size" figure.
 */
package com.miroro.fora;

class CompressDoneTask implements Runnable {
	final CompressConfirmListener parent;
	final long startTime;
	
	CompressDoneTask(CompressConfirmListener parent, long startTime) {
		this.parent = parent;
		this.startTime = startTime;
	}
	
	@Override
	public void run() {
		long newSize = FileUtils.safeSize(parent.parent.folder);
		parent.parent.parent.screen.runOnUi(new ReloadAfterCompressTask(this, newSize));
	}
}

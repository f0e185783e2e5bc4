/*
 * Replaces pendingFiles with the confirmed file list on the UI thread and resets currentFile, so
 * any later value marks a failure. It then processes the files in the chosen direction, with
 * ReloadDoneTask as the step run afterwards.
 */
package com.miroro.fora;

class ReloadAfterCompressTask implements Runnable {
	final CompressDoneTask parent;
	final long newSize;
	
	ReloadAfterCompressTask(CompressDoneTask parent, long newSize) {
		this.parent = parent;
		this.newSize = newSize;
	}
	
	@Override
	public void run() {
		// queue the selected files
		parent.parent.parent.parent.screen.pendingFiles.clear();
		parent.parent.parent.parent.screen.pendingFiles.addAll(parent.parent.files);
		parent.parent.parent.parent.screen.currentFile = null;
		
		// process the queued files
		parent.parent.parent.parent.screen.processPendingFiles(parent.parent.parent.parent.decompress, new ReloadDoneTask(this));
	}
}

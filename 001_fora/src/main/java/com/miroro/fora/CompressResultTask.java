/*
 * Ends the compress/decompress chain on the UI thread. It reports the before and after sizes, or
 * the failing file, then releases the busy state set by CompressConfirmListener.
 */
package com.miroro.fora;

// show completion
class CompressResultTask implements Runnable {
	final DetectRefreshTask parent;
	final long oldSize;
	
	CompressResultTask(DetectRefreshTask parent, long oldSize) {
		this.parent = parent;
		this.oldSize = oldSize;
	}
	
	@Override
	public void run() {
		// ReloadAfterCompressTask sets currentFile to null before processing, so a non-null value
		// here means processing recorded a failure, as FailureTask does with its error text.
		if (parent.parent.parent.parent.parent.parent.parent.screen.currentFile == null) {
			// parent.parent.parent.newSize was measured before processing and oldSize after. For
			// example, 10 MB before and 4 MB after compression passes 6 and 10 to formatProgress
			// as the saved share, while decompression passes after minus before as the used share.
			String sizeText = "Old Size: " + ForaUtils.formatMegabytes(parent.parent.parent.newSize) + 
				"\nNew Size: " + ForaUtils.formatMegabytes(oldSize) + "\n" + (parent.parent.parent.parent.parent.parent.parent.decompress ? 
				"Used: " + ForaUtils.formatProgress(oldSize - parent.parent.parent.newSize, parent.parent.parent.newSize) : 
				"Saved: " + ForaUtils.formatProgress(parent.parent.parent.newSize - oldSize, parent.parent.parent.newSize));
			
			parent.parent.parent.parent.parent.parent.parent.screen.showDialog(null, "Success", sizeText);
		} else {
			parent.parent.parent.parent.parent.parent.parent.screen.showDialog(null, "Failure", "Failed to compress/decompress file(s): "+
				"\n\n" + parent.parent.parent.parent.parent.parent.parent.screen.currentFile);
		}
		
		// parent.parent.parent.parent.startTime is the random id given to CompressDoneTask, the
		// same one set busy in CompressConfirmListener.
		parent.parent.parent.parent.parent.parent.parent.screen.clearBusyTask(parent.parent.parent.parent.startTime);
		parent.parent.parent.parent.parent.parent.parent.screen.platform.setBusy(false);
	}
}

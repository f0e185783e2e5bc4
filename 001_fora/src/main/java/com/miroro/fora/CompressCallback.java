/*
 * Receives the dictionary folder chosen for compression or decompression and, when one is given,
 * hands it to CompressFilesTask on the UI thread; a null folder ends the flow silently.
 */
package com.miroro.fora;

import java.io.File;

class CompressCallback implements FileReadyListener {
	final DictionaryController screen;
	final boolean decompress;
	final long startTime;
	
	CompressCallback(DictionaryController screen, boolean decompress, long startTime) {
		this.screen = screen;
		this.decompress = decompress;
		this.startTime = startTime;
	}
	
	@Override
	public void onFileReady(File folder) {
		if (folder != null) {
			screen.runOnUi(new CompressFilesTask(this, folder));
		}
	}
}

/*
 * Sorts the copied sound names by file size, largest first, with every name resolved in the
 * resolved file's parent folder. It then runs AttachSortedFilesTask on the UI thread to put them
 * back and start playback.
 */
package com.miroro.fora;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

class SortFilesTask implements Runnable {
	final ResourceFileTask parent;
	final ArrayList files;
	
	SortFilesTask(ResourceFileTask parent, ArrayList files) {
		this.parent = parent;
		this.files = files;
	}
	
	@Override
	public void run() {
		File folder = parent.file.getParentFile();
		Collections.sort(files, new FileSizeComparator(this, folder));
		parent.parent.parent.parent.parent.parent.screen.runOnUi(new AttachSortedFilesTask(this));
	}
}

/*
 * Once the first sound file is resolved, moves the askSounds names into a local copy on the UI
 * thread and queues SortFilesTask on the scheduler to order them; the resolved file is kept for
 * its folder.
 */
package com.miroro.fora;

import java.io.File;
import java.util.ArrayList;

class ResourceFileTask implements Runnable {
	final ResourceFileCallback parent;
	final File file;
	
	ResourceFileTask(ResourceFileCallback parent, File file) {
		this.parent = parent;
		this.file = file;
	}
	
	@Override
	public void run() {
		// copy list and clear it
		ArrayList local = new ArrayList<String>(parent.parent.parent.parent.parent.screen.askSounds);
		// Clearing here keeps askSounds from holding the names twice once AttachSortedFilesTask
		// adds the sorted copy back.
		parent.parent.parent.parent.parent.screen.askSounds.clear();
		
		// sort in background
		parent.parent.parent.parent.parent.screen.scheduler.enqueueRunnable(new SortFilesTask(this, local));
	}
}

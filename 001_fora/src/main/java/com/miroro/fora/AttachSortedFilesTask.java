/*
 * Puts the size-sorted sound names back into askSounds on the UI thread, then refreshes the ask
 * title and starts playback; the seventh parent is the SearchResultCallback that holds the screen.
 */
package com.miroro.fora;

class AttachSortedFilesTask implements Runnable {
	final SortFilesTask parent;
	
	AttachSortedFilesTask(SortFilesTask parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		// set sorted list and start playback
		parent.parent.parent.parent.parent.parent.parent.screen.askSounds.addAll(parent.files);
		parent.parent.parent.parent.parent.parent.parent.screen.updateAskTitle();
		parent.parent.parent.parent.parent.parent.parent.screen.playAskSound();
	}
}

package com.miroro.fora;

import java.io.File;

class BrowseUpTask implements Runnable {
	final BrowseListener owner;
	final File dir;

	BrowseUpTask(BrowseListener owner, File dir) {
		super();
		this.owner = owner;
		this.dir = dir;
	}

	@Override
	public void run() {
		// Reopens the browser at dir with the original callback, filter and mode.
		owner.owner.controller.browseFiles(owner.owner.callback, dir.getAbsolutePath(), owner.owner.filter, owner.owner.multi);
	}
}

package com.miroro.fora;

import java.io.File;

class DirectoryPickedListener implements FileCallback {
	final DirectoryPickStep holder;

	DirectoryPickedListener(DirectoryPickStep directoryPickStep) {
		holder = directoryPickStep;
	}

	@Override
	public void onFile(File file) {
		// A null file means the pick was cancelled. Otherwise the folder of dictionary `delay` is
		// looked up for the copy.
		if (file != null) {
			holder.controller.scheduler.requestPath(new ResourceImportCallback(this, file), holder.delay);
		}
	}
}

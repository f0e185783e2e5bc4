package com.miroro.fora;

import java.io.File;

class DirectoryPickedListener implements FileCallback {
	final DirectoryPickStep pickStep;

	DirectoryPickedListener(DirectoryPickStep directoryPickStep) {
		pickStep = directoryPickStep;
	}

	@Override
	public void onFile(File file) {
		// A null file means the pick was cancelled. Otherwise the import is run after `delay`.
		if (file != null) {
			pickStep.controller.scheduler.runDelayed(new ResourceImportCallback(this, file), pickStep.delay);
		}
	}
}

/*
 * Given the folder from a file request, lists the entries that match Archive.FILTER and shows them
 * on the UI thread. A null folder does nothing.
 */
package com.miroro.fora;

import java.io.File;

class ResourceZipLister implements FileReadyListener {
	final DictionaryController controller;

	ResourceZipLister(DictionaryController owner) {
		controller = owner;
	}

	@Override
	public void onFileReady(File file) {
		if (file != null) {
			controller.runOnUi(new ResourceZipMenuTask(this, file.listFiles(Archive.FILTER)));
		}
	}
}

/*
 * Holds the chosen resource ZIP in file. When the target dictionary folder arrives,
 * CopyResourceTask starts the copy on the UI thread; a null folder cancels.
 */
package com.miroro.fora;

import java.io.File;

class ResourceImportCallback implements FileReadyListener {
	final DirectoryPickedListener host;
	final File file;
	
	ResourceImportCallback(DirectoryPickedListener host, File file) {
		this.host = host;
		this.file = file;
	}
	
	@Override
	public void onFileReady(File address) {
		if (address != null) {
			host.holder.controller.runOnUi(new CopyResourceTask(this, address));
		}
	}
}

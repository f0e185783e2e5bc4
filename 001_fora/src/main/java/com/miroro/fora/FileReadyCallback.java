/*
 * Opens a resolved resource file with the platform, or reports "Resource not found" when the
 * lookup delivers null.
 */
package com.miroro.fora;

import java.io.File;

class FileReadyCallback implements FileSelectListener {
	final DictionaryController screen;
	
	FileReadyCallback(DictionaryController screen) {
		this.screen = screen;
	}
	
	@Override
	public void onFileSelected(File file) {
		if (file != null) {
			screen.platform.openFile(file);
		} else {
			screen.showStatus("Resource not found");
		}
	}
}

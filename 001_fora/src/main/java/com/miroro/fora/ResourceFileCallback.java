/*
 * Receives the first resolved sound file. A found file continues to ResourceFileTask on the UI
 * thread; a missing one shows a status and closes the ask dialog 2000 ms later.
 */
package com.miroro.fora;

import java.io.File;

class ResourceFileCallback implements FileSelectListener {
	final ParseSearchResultTask parent;
	
	ResourceFileCallback(ParseSearchResultTask parent) {
		this.parent = parent;
	}
	
	@Override
	public void onFileSelected(File file) {
		if (file != null) {
			parent.parent.parent.parent.screen.runOnUi(new ResourceFileTask(this, file));
		} else {
			parent.parent.parent.parent.screen.showStatus("Resource not found");
			parent.parent.parent.parent.screen.runDelayed(new ResourceNotFoundTask(this), 2000);
		}
	}
}

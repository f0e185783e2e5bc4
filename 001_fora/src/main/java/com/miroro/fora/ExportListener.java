/*
 * Receives the export count and passes it, together with the target file, to ExportResultTask
 * through runOnUi.
 */
package com.miroro.fora;

import java.io.File;

class ExportListener implements ExportCallback {
	final DictionaryController owner;
	final File file;

	ExportListener(DictionaryController owner, File file) {
		super();
		this.owner = owner;
		this.file = file;
	}

	@Override
	public void onDone(int succ) {
		owner.runOnUi(new ExportResultTask(this, succ));
	}
}

/*
 * Measures the ready file and posts the formatted size to the UI thread. A -1 from safeSize shows
 * as "Unknown MB", and a null file posts nothing.
 */
package com.miroro.fora;

import java.io.File;

class SizeQueryListener implements FileReadyListener {
	final long busyId;
	final ItemMenuListener menuListener;

	SizeQueryListener(ItemMenuListener itemMenuListener, long busy) {
		menuListener = itemMenuListener;
		busyId = busy;
	}

	@Override
	public void onFileReady(File file) {
		if (file != null) {
			long memory = FileUtils.safeSize(file);
			menuListener.screen.runOnUi(new SizeMessageTask(this, memory != -1 ? ForaUtils.formatMegabytes(memory) : "Unknown MB"));
		}
	}
}

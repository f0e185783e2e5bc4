/*
 * Deletes the history file while holding the shared history lock, then runs the optional callback
 * still inside that lock.
 */
package com.miroro.fora;

import java.io.File;

final class ClearTask implements Runnable {
	final File file;
	final Runnable callback;

	ClearTask(File file, Runnable callback) {
		this.file = file;
		this.callback = callback;
	}

	@Override
	public void run() {
		synchronized (HistoryTable.LOCK) {
			ForaUtils.deleteFile(file);
			if (callback!=null) callback.run();
		}
	}
}

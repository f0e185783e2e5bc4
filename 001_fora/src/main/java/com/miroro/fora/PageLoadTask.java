/*
 * Requests up to 25 history entries from the file, starting at controller.pageOffset; they reach
 * ResultPageRender through HistoryPageCallback.
 */
package com.miroro.fora;

import java.io.File;

class PageLoadTask implements Runnable {
	final File file;
	final DictionaryController controller;

    PageLoadTask(DictionaryController controller, File file) {
		this.controller = controller;
        this.file = file;
	}

	@Override
    public void run() {
        HistoryTable.getEntries(file, controller.pageOffset, 25, new HistoryPageCallback(this));
    }
}

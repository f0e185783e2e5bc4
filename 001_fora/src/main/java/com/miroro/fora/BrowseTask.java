/*
 * Lists the entries of one directory, optionally through a filter, and offers them in a choice
 * dialog whose first row is an up-level entry, handing selection to a BrowseListener that gets
 * this task, the directory and its parent. If the directory cannot be listed, the callback
 * receives null and a status message is shown instead.
 */
package com.miroro.fora;

import java.io.File;
import java.io.FileFilter;

class BrowseTask implements Runnable {
	final String path;
	final String parentPath;
	final FileFilter filter;
	final FileCallback callback;
	final boolean multi;
	final DictionaryController controller;

	BrowseTask(DictionaryController controller, String path, String parentPath, FileFilter filter, FileCallback callback, boolean multi) {
        this.controller = controller;
		this.path = path;
		this.parentPath = parentPath;
		this.filter = filter;
		this.callback = callback;
        this.multi = multi;
	}

	@Override
    public void run() {
        File file = new File(path);
        File parent = parentPath != null ? new File(parentPath) : null;
        // File.listFiles returns null when the path is not a directory or cannot be read, which
        // sends control to the else branch.
        File[] files = filter != null ? file.listFiles(filter) : file.listFiles();
		if (files != null) {
            // One extra slot holds the up-level row, so dialog index i maps to files[i - 1].
            String[] items = new String[files.length + 1];
			items[0] = "One Level Up...";
			for (int i = 1; i < items.length; i++) {
				items[i] = files[i - 1].getName();
			}
			// The dialog title is the absolute path fitted to 24 characters.
			controller.showChoice(new BrowseListener(this, file, parent, items), StringUtils.fitToLength(file.getAbsolutePath(), 24, true), items, "Cancel", false);
		} else {
            callback.onFile(null);
			controller.showStatus("Can't browse");
        }
	}
}

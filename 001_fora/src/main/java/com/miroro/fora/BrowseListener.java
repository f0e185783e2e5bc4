/*
 * Handles a pick in a file-browser list: -1 reports no file, index 0 moves up one directory, and
 * any other index opens a subdirectory or reports the chosen file through the browse callback.
 */
package com.miroro.fora;

import java.io.File;

class BrowseListener implements SelectionCallback {
	final BrowseTask owner;
	final File current;
	final File root;
	final String[] names;

	BrowseListener(BrowseTask owner, File current, File root, String[] names) {
		super();
		this.owner = owner;
		this.current = current;
		this.root = root;
		this.names = names;
	}

	@Override
	public void onSelect(int which) {
		if (which != -1) {
			if (which == 0) {
				boolean isInvalid = false;
				File parentDir = current.getParentFile();
				// Going up is refused at the filesystem root, or when root is set and the parent
				// lies outside it; the browser then reopens on the current directory.
				if (parentDir == null || root != null && !DictionaryController.isAncestor(root, parentDir)) {
					parentDir = current;
					isInvalid = true;
					owner.controller.showStatus("Can't browse up");
				}
				File solid = new File(parentDir.getAbsolutePath());
				Runnable runnable = new BrowseUpTask(this, solid);
				if (isInvalid) {
					// After a refusal, the same directory is reopened 1000 ms later rather than at
					// once.
					owner.controller.runDelayed(runnable, 1000);
				} else {
					runnable.run();
				}
			} else {
				// names[which] is resolved against current; index 0 is handled above, so names[0]
				// is never used as a file name here.
				File selectedItem = new File(current, names[which]);
				if (selectedItem.isDirectory()) {
					File[] files = selectedItem.listFiles();
					// In multi mode an empty directory is itself returned as the selection;
					// listFiles gives null on an I/O error, which falls through to browsing it.
					if (files != null && files.length == 0 && owner.multi) {
						owner.callback.onFile(selectedItem);
					} else {
						owner.controller.browseFiles(owner.callback, selectedItem.getAbsolutePath(), owner.filter, owner.multi);
					}
				} else {
					owner.callback.onFile(selectedItem);
				}
			}
		} else {
			owner.callback.onFile(null);
		}
	}
}

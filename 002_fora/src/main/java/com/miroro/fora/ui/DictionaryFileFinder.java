/*
 * Walks a directory tree depth-first from a root and collects each file that DictionaryFiles
 * reports as supported, cutting the walk off after a bounded number of visits.
 */
package com.miroro.fora.ui;

import java.io.File;
import java.util.Vector;

import com.miroro.fora.io.DictionaryFiles;

public final class DictionaryFileFinder {
	private File root;
	private Vector found;
	private int visitCount = 0;
	private boolean limitReached = false;
	
	public DictionaryFileFinder(File root) {
		this.root = root;
		found = new Vector();
	}
	
	public final File[] findAll() {
		collect(root);
		return (File[]) found.toArray(new File[found.size()]);
	}
	
	private void collect(File file) {
		if (limitReached)
			return;
		
		// The comparison sees the old count, so visits 1 to 2049 pass; visit 2050 sets the flag
		// but is still processed, and every later call returns at once.
		if (visitCount++ > 2048)
			limitReached = true;
		
		if (file.isFile()) {
			if (DictionaryFiles.isSupported(file))
				found.add(file);
		} else {
			// unreadable directories list as null
			File[] children = file.listFiles();
			if (children != null)
				for (File f : children)
					collect(f);
		}
	}
}

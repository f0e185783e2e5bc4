/*
 * Orders sound file names by the size of the file of that name inside folder, largest first.
 */
package com.miroro.fora;

import java.io.File;
import java.util.Comparator;

// compare media files by file size, largest first
class FileSizeComparator implements Comparator {
	final SortFilesTask parent;
	final File folder;
	
	FileSizeComparator(SortFilesTask parent, File folder) {
		this.parent = parent;
		this.folder = folder;
	}
	
	public int compareSizes(String first, String second) {
		try {
			File file1 = new File(folder, first);
			File file2 = new File(folder, second);
			
			// A name that is not a regular file counts as size 0, so it sorts after every real
			// file.
			long size1 = file1.isFile() ? file1.length() : 0L;
			long size2 = file2.isFile() ? file2.length() : 0L;
			
			// For example, 5000 bytes against 3000 returns -1, which puts the 5000-byte file
			// first; equal sizes return 0.
			if (size1 > size2) {
				return -1;
			} else 
			if (size1 < size2) {
				return 1;
			} else 
				return 0;
		} catch (Exception e) {
			e.printStackTrace();
			
			// Any exception makes the two names compare equal instead of aborting the sort.
			return 0;
		}
	}
	
	@Override
	public int compare(Object objA, Object objB) {
		return compareSizes((String)objA, (String)objB);
	}
}

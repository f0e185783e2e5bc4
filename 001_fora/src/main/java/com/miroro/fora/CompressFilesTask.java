/*
 * Collects the fixed archive file names for the chosen direction that exist as regular files in
 * the folder and sums their lengths. It then either asks for confirmation or reports that nothing
 * can be processed.
 */
package com.miroro.fora;

import java.io.File;
import java.util.ArrayList;

class CompressFilesTask implements Runnable {
	final CompressCallback parent;
	final File folder;
	
	CompressFilesTask(CompressCallback parent, File folder) {
		this.parent = parent;
		this.folder = folder;
	}
	
	@Override
	public void run() {
		String[] selection = parent.decompress ? ArchiveNames.DECOMPRESS_FILES : ArchiveNames.COMPRESS_FILES;
		ArrayList files = new ArrayList<File>(8);
		long totalSize = 0;
		
		// get file list
		for (String name : selection) {
			File file = new File(folder, name);
			// Names that are missing or are directories are skipped, so they neither count nor get
			// processed.
			if (file.isFile()) {
				files.add(file);
				totalSize += file.length();
			}
		}
		
		// A zero total covers both cases: no matching files, and matching files that are all
		// empty.
		if (totalSize != 0) {
			// ask user to confirm the operation
			String promptTitle = parent.decompress ? "Decompress" : "Compress";
			// For example, three files found gives "3 file(s) will be compressed".
			String promptText = files.size() + (parent.decompress ? " file(s) will be decompressed" : " file(s) will be compressed");
			
			parent.screen.confirmAction(new CompressConfirmListener(this, files), promptTitle, promptText);
		} else {
			String errorText = parent.decompress ? "No decompressible files" : "No compressible files";
			parent.screen.showStatus(errorText);
		}
	}
}

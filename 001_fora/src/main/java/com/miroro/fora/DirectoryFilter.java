package com.miroro.fora;

import java.io.File;
import java.io.FileFilter;

final class DirectoryFilter implements FileFilter {

	/**
	 * will accept only directories, as opposed to files.
	 */
	@Override
	public boolean accept(File pathname) {
		// Accepts only existing directories.
		return pathname.isDirectory();
	}

}

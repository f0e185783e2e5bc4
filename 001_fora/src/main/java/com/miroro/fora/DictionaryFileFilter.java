/*
 * Limits the import file chooser to directories, so the user can still browse, plus files
 * recognised as dictionaries or as archives by their path.
 */
package com.miroro.fora;

import java.io.File;
import java.io.FileFilter;

class DictionaryFileFilter implements FileFilter {
	final MainMenuListener parent;
	
	DictionaryFileFilter(MainMenuListener parent) {
		this.parent = parent;
	}
	
	@Override
	public boolean accept(File file) {
		return file.isDirectory() || DictionaryCheck.isDictionary(file) || Archive.isArchive(file.getAbsolutePath());
	}
}

package com.miroro.fora;

import java.io.File;
import java.util.ArrayList;

public abstract class DictionaryBase {
	protected File file;

	public DictionaryBase(String path) {
		file = new File(path);
	}

	/**
	 * Null unless the path is a directory and every listed file is a readable regular file;
	 * getFiles must return at least one file to succeed.
	 */
	public File getValidFile() {
		if (!(file.isDirectory())) {
			return null;
		}
		for (File child : getFiles()) {
			if (!(child.isFile() && child.canRead())) {
				return null;
			}
		}
		return getFiles()[0];
	}

	public abstract boolean isValid();

	public abstract boolean isOpen();

	public abstract void findMatches(ArrayList results, String query, int maxResults, int index);

	public abstract Match lookup(String[] articles, int index);

	public abstract void clear();

	public abstract String getName();

	protected File[] getFiles() { return new File[0]; }

	public void remove() {
		clear();
		FileUtils.deleteRecursively(file);
	}

	/**
	 * "/d/x.idx" gives "/d/x.idx.bak" in the same folder.
	 */
	public static File backupOf(File index) {
		return new File(index.getParent(), index.getName() + ".bak");
	}

}

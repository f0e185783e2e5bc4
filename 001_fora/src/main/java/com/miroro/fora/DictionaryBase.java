package com.miroro.fora;

import java.io.File;
import java.util.ArrayList;

public abstract class DictionaryBase {
	protected File directory;

	public DictionaryBase(String path) {
		directory = new File(path);
	}

	/**
	 * Null unless the path is a directory and every listed file is a readable regular file;
	 * getAuxFiles must return at least one file to succeed.
	 */
	public File getFile() {
		if (!(directory.isDirectory()) || getAuxFiles().length == 0) {
			return null;
		}
		for (File child : getAuxFiles()) {
			if (!(child.isFile() && child.canRead())) {
				return null;
			}
		}
		return getAuxFiles()[0];
	}

	public abstract boolean isReady();

	public abstract boolean isUsable();

	public abstract void addSuggestions(ArrayList results, String query, int maxResults, int index);

	public abstract LabeledValues findMatch(String[] articles, int index);

	public abstract void close();

	public abstract String getName();

	protected File[] getAuxFiles() { return new File[0]; }

	public void delete() {
		close();
		FileUtils.deleteRecursively(directory);
	}

	/**
	 * "/d/x.idx" gives "/d/x.idx.bak" in the same folder.
	 */
	public static File backupOf(File index) {
		return new File(index.getParent(), index.getName() + ".bak");
	}

}

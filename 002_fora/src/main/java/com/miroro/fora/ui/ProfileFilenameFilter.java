package com.miroro.fora.ui;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Matches all files which have a name ending with '.profile'
 */
public final class ProfileFilenameFilter implements FilenameFilter {
	/**
	 * The match is case-sensitive, and the directory is ignored.
	 */
	public final boolean accept(File dir, String name) {
		return name.endsWith(".profile");
	}
}

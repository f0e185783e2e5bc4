/*
 * Accepts directories and any file that FileUtils.hasExtension matches against ".xml".
 */
package com.miroro.fora;

import java.io.File;
import java.io.FileFilter;

final class XmlFileFilter implements FileFilter {
	public boolean accept(File file) {
		return file.isDirectory() || FileUtils.hasExtension(file, ".xml");
	}
}

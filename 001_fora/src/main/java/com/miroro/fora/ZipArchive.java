package com.miroro.fora;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Opens the entries of an attached resource zip by the names an article uses. A name is found as
 * the exact entry, or else through the zip's .rndx index by its file name in any case. A missing
 * index is built first and reported to the callback.
 */
class ZipArchive {
	private final ZipFile zipFile;
	private final String[] names;
	private final HashMap index = new HashMap();

	ZipArchive(File zip, String[] names, FileCallback callback) throws IOException {
		this.names = names;
		zipFile = new ZipFile(zip);
		File indexFile = new File(zip.getParent(), zip.getName() + ".rndx");
		if (!indexFile.isFile()) {
			IndexBuilder.build(zip, new TaskMonitor());
			callback.onFile(indexFile);
		}
		String text = indexFile.isFile() ? FileUtils.readUtf8(indexFile) : null;
		if (text != null) {
			String[] lines = text.split("\n");
			for (int i = 0; i < lines.length; i++) {
				int tab = lines[i].indexOf('\t');
				if (tab > 0 && !index.containsKey(lines[i].substring(0, tab))) {
					index.put(lines[i].substring(0, tab), lines[i].substring(tab + 1));
				}
			}
		}
	}

	/**
	 * Returns the stream of entry names[i], or null when the zip lacks it.
	 */
	InputStream openEntry(int i) throws IOException {
		ZipEntry entry = zipFile.getEntry(names[i]);
		if (entry == null) {
			String key = names[i].substring(names[i].lastIndexOf('/') + 1).toLowerCase(Locale.ENGLISH);
			String entryName = (String) index.get(key);
			entry = entryName != null ? zipFile.getEntry(entryName) : null;
		}
		return entry != null && !entry.isDirectory() ? zipFile.getInputStream(entry) : null;
	}

	void close() throws IOException {
		zipFile.close();
	}
}

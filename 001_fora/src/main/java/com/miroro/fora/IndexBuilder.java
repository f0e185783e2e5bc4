package com.miroro.fora;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Writes the resource index of an attached zip, "name.zip.rndx" beside it: one line per file entry,
 * its lower-case file name without folders, a tab, and the full entry name. ZipArchive finds
 * resources named in articles through it.
 */
class IndexBuilder {

	static void build(File zip, ProgressListener progress) {
		ZipFile zipFile = null;
		Writer out = null;
		try {
			zipFile = new ZipFile(zip);
			out = new OutputStreamWriter(new FileOutputStream(new File(zip.getParent(), zip.getName() + ".rndx")), "UTF-8");
			int count = 0;
			int total = Math.max(1, zipFile.size());
			for (Enumeration entries = zipFile.entries(); entries.hasMoreElements(); ) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				if (!entry.isDirectory()) {
					String name = entry.getName();
					out.write(name.substring(name.lastIndexOf('/') + 1).toLowerCase(Locale.ENGLISH) + "\t" + name + "\n");
				}
				progress.onProgress(++count * 100 / total);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) out.close();
			} catch (Exception e) {
			}
			try {
				if (zipFile != null) zipFile.close();
			} catch (Exception e) {
			}
		}
	}
}

package com.miroro.fora;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarInputStream;

/**
 * Reads and writes the archives the program imports, exports, sends and receives: zip, gzip and
 * tar packed with gzip or bzip2.
 */
public class Archive {
	/**
	 * Zip files, plus directories so a chooser can browse into them.
	 */
	public static final FileFilter FILTER = new ZipFilter();

	static final class ZipFilter implements FileFilter {
		public boolean accept(File file) {
			return file.isDirectory() || FileUtils.hasExtension(file, ".zip");
		}
	}

	public static boolean isArchive(String path) {
		return FileUtils.endsWithAny(new File(path), FileUtils.ARCHIVE_EXTENSIONS);
	}

	/**
	 * Unpacks the archive into destDir; a plain .gz gives one file named without the ".gz".
	 * Entries that would land outside destDir are refused.
	 */
	public static void extract(File archive, File destDir, ProgressListener progress) throws IOException {
		String name = archive.getName().toLowerCase(Locale.ENGLISH);
		long total = Math.max(1L, archive.length());
		CountingInputStream counter = new CountingInputStream(new BufferedInputStream(new FileInputStream(archive), 32768));
		byte[] buffer = new byte[32768];
		try {
			if (name.endsWith(".zip")) {
				ZipReader zip = new ZipReader(counter);
				for (ZipEntryInfo entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
					writeEntry(destDir, entry.getName(), entry.isDirectory(), zip, buffer, progress, counter, total);
				}
			} else if (name.endsWith(".tar.gz") || name.endsWith(".tgz") || name.endsWith(".tar.bz2")
					|| name.endsWith(".tar.bzip2") || name.endsWith(".tar.tar")) {
				InputStream in = counter;
				if (name.endsWith(".gz") || name.endsWith(".tgz")) {
					in = ForaUtils.wrapInputStream(counter);
				} else if (!name.endsWith(".tar.tar")) {
					in = ForaUtils.openSkippingHeader(counter);
				}
				TarInputStream tar = new TarInputStream(in);
				for (TarEntry entry = tar.getNextEntry(); entry != null; entry = tar.getNextEntry()) {
					writeEntry(destDir, entry.getName(), entry.isDirectory(), tar, buffer, progress, counter, total);
				}
			} else if (name.endsWith(".gz")) {
				String target = archive.getName().substring(0, archive.getName().length() - 3);
				writeEntry(destDir, target, false, ForaUtils.wrapInputStream(counter), buffer, progress, counter, total);
			} else {
				throw new IOException("Unsupported archive: " + archive.getName());
			}
		} finally {
			counter.close();
		}
	}

	private static void writeEntry(File destDir, String entryName, boolean directory, InputStream in, byte[] buffer,
			ProgressListener progress, CountingInputStream counter, long total) throws IOException {
		File base = destDir.getCanonicalFile();
		File target = new File(base, entryName).getCanonicalFile();
		if (!target.getPath().startsWith(base.getPath() + File.separator)) {
			throw new IOException("Invalid entry: " + entryName);
		}
		if (directory) {
			target.mkdirs();
			return;
		}
		target.getParentFile().mkdirs();
		OutputStream out = new BufferedOutputStream(new FileOutputStream(target), 32768);
		try {
			int n;
			while ((n = in.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, n);
				progress.onProgress((int) (counter.getCount() * 100 / total));
				if (progress.isCancelled()) {
					throw new IOException("Aborted by User");
				}
			}
		} finally {
			out.close();
		}
	}

	/**
	 * Copies the current entry of the zip to out.
	 */
	public static void copy(byte[] buffer, ZipReader zip, OutputStream out) throws IOException {
		int n;
		while ((n = zip.read(buffer, 0, buffer.length)) != -1) {
			out.write(buffer, 0, n);
		}
	}

	public static void zipToFile(File dir, File zipFile, String rootName, WriteProgressListener listener, FileFilter filter) throws IOException {
		zipToStream(dir, new BufferedOutputStream(new FileOutputStream(zipFile), 32768), rootName, listener, filter, true);
	}

	/**
	 * Writes dir as a zip whose entries all start with rootName + "/". The listener gets the stream
	 * first, then every chunk written; it can stop the writer by returning true. When close is
	 * set the stream is closed at the end, before the listener's onFinish.
	 */
	public static void zipToStream(File dir, OutputStream out, String rootName, WriteProgressListener listener,
			FileFilter filter, boolean close) throws IOException {
		ZipOutputStream zip = new ZipOutputStream(out);
		listener.onStreamReady(zip);
		addToZip(zip, dir, rootName + "/", listener, filter, new byte[32768]);
		zip.finish();
		if (close) {
			zip.close();
		} else {
			zip.flush();
		}
		listener.onFinish();
	}

	private static void addToZip(ZipOutputStream zip, File dir, String prefix, WriteProgressListener listener,
			FileFilter filter, byte[] buffer) throws IOException {
		zip.putNextEntry(new ZipEntry(prefix));
		zip.closeEntry();
		File[] files = filter != null ? dir.listFiles(filter) : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				addToZip(zip, file, prefix + file.getName() + "/", listener, filter, buffer);
				continue;
			}
			zip.putNextEntry(new ZipEntry(prefix + file.getName()));
			InputStream in = new FileInputStream(file);
			try {
				int n;
				while ((n = in.read(buffer, 0, buffer.length)) != -1) {
					zip.write(buffer, 0, n);
					if (listener.onProgress(n)) {
						throw new IOException("Aborted by User");
					}
				}
			} finally {
				in.close();
			}
			zip.closeEntry();
		}
	}
}

/*
 * On first run only, unpacks the zip file named by the host's stored value into the data path and
 * posts progress through runOnUi at most once per second. Each entry's path is canonicalized and
 * skipped if it falls outside the target directory. Any exception in the loop is printed and ends
 * extraction, keeping the files already written. The reader is closed whenever it was opened.
 */
package com.miroro.fora;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class ExtractArchiveTask implements Runnable {
	final InitAfterLoadTask owner;
	final boolean firstRun;

	ExtractArchiveTask(InitAfterLoadTask owner, boolean firstRun) {
		super();
		this.owner = owner;
		this.firstRun = firstRun;
	}

	@Override
	public void run() {
		// firstRun is true only when preferences.properties was absent at start-up, as computed in
		// InitAfterLoadTask.
		if (!firstRun) {
			return;
		}
		String filename = owner.owner.listener.getStoredValue();
		if (filename == null) {
			return;
		}
		File dir = new File(owner.owner.path);
		// Creating the directory happens outside the try, so this exception reaches the caller
		// instead of being printed.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new RuntimeException("Can't create dir");
		}
		ZipReader zipIn = null;
		try {
			byte[] buffer = new byte[8192];
			// File.length gives 0 for a missing file; CountingInputStream tracks the bytes
			// consumed so far for the progress task.
			long fileLen = new File(filename).length();
			CountingInputStream counter = new CountingInputStream(new FileInputStream(filename));
			zipIn = new ZipReader(counter);
			long lastTickMs = 0;
			ZipEntryInfo entry = zipIn.getNextEntry();
			// iterates over entries in the zip file
			while (entry != null) {
				// lastTickMs starts at 0, so the first entry always posts progress; later entries
				// post only after 1000 ms have passed.
				if (System.currentTimeMillis() - lastTickMs >= 1000L) {
					lastTickMs = System.currentTimeMillis();
					owner.owner.owner.runOnUi(new PreparingProgressTask(this, counter, fileLen));
				}
				String filePath = owner.owner.path + File.separator + entry.getName();
				File outfile = new File(filePath);
				// isInside throws IOException if canonicalization fails, which ends the loop
				// through the catch below.
				if (!isInside(dir, outfile)) {
					entry = zipIn.getNextEntry();
					continue;
				}
				if (entry.isDirectory()) {
					// if the entry is a directory, make the directory
					if (!outfile.mkdirs()) {
						throw new RuntimeException("Can't create dirs");
					}
				} else {
					// if the entry is a file, extracts it
					FileOutputStream output = new FileOutputStream(outfile);
					int len = 0;
					// read returns -1 at the end of the current entry; the data is copied in
					// 8192-byte chunks.
					while ((len = zipIn.read(buffer, 0, buffer.length)) != -1) {
						output.write(buffer, 0, len);
					}
					output.close();
				}
				entry = zipIn.getNextEntry();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (zipIn != null) {
				try {
					zipIn.close();
				} catch (Exception ignored) {
					ignored.printStackTrace();
				}
			}
		}
	}

	/**
	 * With base /data, the paths /data and /data/a pass, while /database fails because the prefix
	 * carries a trailing separator.
	 */
	private static boolean isInside(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// If the canonical base already ends in a separator, as the root "/" does, none is added.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(prefix);
	}
}

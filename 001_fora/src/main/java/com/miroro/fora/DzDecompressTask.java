/*
 * Writes the decompressed form of a .dz or .gz file beside it, named without the last extension,
 * reading through the stream that ForaUtils.wrapInputStream returns. It registers a random task id
 * and reports progress while copying 16 KB at a time. It checks for abort as it goes and ends by
 * posting either a message or an error.
 */
package com.miroro.fora;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Locale;

class DzDecompressTask implements Runnable {
	final DzManager manager;
	final ProgressListener progress;

	DzDecompressTask(DzManager manager, ProgressListener progress) {
		super();
		this.manager = manager;
		this.progress = progress;
	}

	@Override
	public void run() {
		File target;
		BufferedOutputStream bos;
		String error = null;
		long id = ForaUtils.newRandom().nextLong();
		DzManager.registerTask(id);
		progress.postDelayed(id, new DzDecompressCallback(this, id));
		progress.onMessage("Initializing...");
		progress.onProgress(0);
		// The extension test is case-insensitive, but the output name keeps the original case:
		// Words.DZ becomes Words.
		String ext = manager.file.getName().toLowerCase(Locale.ENGLISH);
		if (!ext.endsWith(".dz") && !ext.endsWith(".gz")) {
			progress.postError(id, "Not an DZ or GZ file.");
			DzManager.unregisterTask(id);
			return;
		}
		ext = manager.file.getName();
		ext = ext.substring(0, ext.lastIndexOf("."));
		target = new File(manager.file.getParentFile(), ext);
		byte[] buffer = new byte[16384];
		InputStream is = null;
		bos = null;
		int n, counter = 0;
		try {
			is = ForaUtils.wrapInputStream(new BufferedInputStream(new FileInputStream(manager.file), 32768));
			bos = new BufferedOutputStream(new FileOutputStream(target, false), 32768);
			progress.onMessage("Decompressing...");
			progress.onProgress(0);
			while ((n = is.read(buffer, 0, buffer.length)) != -1) {
				bos.write(buffer, 0, n);
				// counter is tested before it is incremented, so progress fires at 0, 25, 50 and
				// so on. (counter % 6) * 20 then cycles through 20, 40, 60, 80, 100, 0 rather than
				// showing a real fraction.
				if (counter++ % 25 == 0) {
					progress.onProgress((counter % 6) * 20);
					if (!DzManager.isRunning(id)) {
						throw new RuntimeException("Aborted by User");
					}
				}
			}
			progress.onMessage("Finishing...");
			progress.onProgress(100);
			error = null;
		} catch (Exception e) {
			e.printStackTrace();
			error = e.getMessage() != null ? e.getMessage() : e.toString();
		} finally {
			if (is != null) {
				try { is.close(); } catch (Exception e) {}
			}
			if (bos != null) {
				// A failed close may leave buffered bytes unwritten, so it counts as an error
				// unless one was already recorded.
				try { bos.close(); } catch (Exception e) {
					if (error == null) {
						error = e.getMessage() != null ? e.getMessage() : e.toString();
					}
				}
			}
			// On any error, a partly written target is deleted.
			if (error != null) {
				if (target.isFile()) {
					ForaUtils.deleteFile(target);
				}
			}
		}
		if (error == null && manager.deleteSource) {
			ForaUtils.deleteFile(manager.file);
		}
		if (error == null) {
			progress.postMessage(id, null);
		} else {
			progress.postError(id, error);
		}
		DzManager.unregisterTask(id);
	}
}

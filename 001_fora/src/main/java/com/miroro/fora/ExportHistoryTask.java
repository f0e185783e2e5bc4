/*
 * Copies the text of each parsable history line into a separate file, one CRLF-terminated line per
 * entry and without timestamps. It works under the shared history lock and then reports the count.
 * Any exception during reading or writing makes it report -1 instead.
 */
package com.miroro.fora;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

final class ExportHistoryTask implements Runnable {
	final File file;
	final File saveTo;
	final ExportCallback callback;

	ExportHistoryTask(File file, File saveTo, ExportCallback callback) {
		this.file = file;
		this.saveTo = saveTo;
		this.callback = callback;
	}

	@Override
	public void run() {
		synchronized (HistoryTable.LOCK) {
			FileUtils.createEmptyFile(file);
			boolean error = false;
			int exported = 0;
			BufferedReader inp = null;
			BufferedWriter out = null;
			try {
				inp = ForaUtils.createBufferedReader(new FileInputStream(file), "UTF-8", 32768);
				// FileOutputStream without the append flag truncates any existing file at saveTo.
				out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(saveTo), "UTF-8"), 32768);
				for (;;) {
					String line = inp.readLine();
					if (line == null) break;
					if (line.length() != 0) {
						HistoryEntry ent = null;
						try {
							ent = new HistoryEntry(line);
						} catch (Exception e) {
							// ignore
						}
						if (ent != null) {
							out.write(ent.text);
							out.write("\r\n");
							exported++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Lines already written stay in saveTo, but the callback gets -1 rather than the
				// partial count.
				error = true;
			} finally {
				if (inp != null) try { inp.close(); } catch (Exception e) {}
				if (out != null) try { out.close(); } catch (Exception e) {}
			}
			if (callback!=null) callback.onDone(error ? -1 : exported);
		}
	}
}

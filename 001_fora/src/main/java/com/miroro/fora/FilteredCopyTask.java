/*
 * Rewrites the history file, keeping only the entries the filter accepts. Under the shared lock it
 * streams them into the sibling .tmp file and swaps that file in through
 * HistoryTable.replaceWithTemp. The finally block then deletes any leftover temp file, before the
 * callback runs.
 */
package com.miroro.fora;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

final class FilteredCopyTask implements Runnable {
	final File file;
	final EntryFilter filter;
	final Runnable callback;

	FilteredCopyTask(File file, EntryFilter filter, Runnable callback) {
		this.file = file;
		this.filter = filter;
		this.callback = callback;
	}

	@Override
	public void run() {
		synchronized (HistoryTable.LOCK) {
			FileUtils.createEmptyFile(file);
			
			BufferedReader inp = null;
			BufferedWriter out = null;
			
			try {
				inp = ForaUtils.createBufferedReader(new FileInputStream(file), "UTF-8", 32768);
				out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(HistoryTable.tempFileOf(file)), "UTF-8"), 32768);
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
						if (ent != null && filter.accept(ent)) {
							// Entries are written back through toLine, so empty or unparsable
							// lines disappear from the rewritten file whatever the filter says.
							out.write(ent.toLine());
							out.write("\n");
						}
					}
				}
				// Both streams are closed before the swap so that all buffered output reaches the
				// temp file; nulling them keeps finally from closing them again.
				inp.close(); inp = null;
				out.close(); out = null;
				HistoryTable.replaceWithTemp(file);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inp != null) try { inp.close(); } catch (Exception e) {}
				if (out != null) try { out.close(); } catch (Exception e) {}
				// After a successful swap the temp file is gone and this does nothing; after a
				// failure it discards the partial copy.
				HistoryTable.deleteTemp(file);
			}
			
			// The callback runs on failure too, so it cannot tell success from failure.
			if (callback!=null) callback.run();
		}
	}
}

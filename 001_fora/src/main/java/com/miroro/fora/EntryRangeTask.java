/*
 * Reads one page of history entries under the shared lock. Each non-empty line is parsed, the
 * first offset valid entries are skipped, and reading stops once limit entries are collected. The
 * page is then sorted newest first and handed to the callback.
 */
package com.miroro.fora;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;

final class EntryRangeTask implements Runnable {
	final File file;
	final int offset;
	final int limit;
	final EntriesCallback callback;

	EntryRangeTask(File file, int offset, int limit, EntriesCallback callback) {
		this.file = file;
		this.offset = offset;
		this.limit = limit;
		this.callback = callback;
	}

	@Override
	public void run() {
		synchronized (HistoryTable.LOCK) {
			ArrayList list = new ArrayList();
			FileUtils.createEmptyFile(file);
			list.ensureCapacity((int) (file.length() / 24)); // rough estimation
			int skipped = 0;
			BufferedReader inp = null;
			try {
				inp = ForaUtils.createBufferedReader(new FileInputStream(file), "UTF-8", 32768);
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
							// Only parsed entries advance the skip counter, so malformed lines
							// never shift a page; an offset of 2 drops the first two valid
							// entries.
							if (skipped++ >= offset) list.add(ent);
						}
					}
					// Checked after every line, so a limit of 0 ends after the first line with an
					// empty result.
					if (list.size() >= limit) break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inp != null) try {
					inp.close();
				} catch (Exception ex) {}
			}
			// Runs even after a read failure, so the callback still gets the entries collected so
			// far. Sorting happens after paging, so the page is chosen in file order and only its
			// members are reordered.
			Collections.sort(list, HistoryTable.ENTRY_ORDER);
			if (callback!=null) callback.onEntries((HistoryEntry[]) list.toArray(new HistoryEntry[list.size()]));
		}
	}
}

/*
 * Inserts one entry into a history file kept in descending timestamp order. The entry is streamed
 * into the sibling .tmp file under the shared lock, and that file then replaces the original. A
 * small window of parsed but unwritten entries lets the task place the new entry before the first
 * entry with a strictly smaller timestamp. As a result, it follows every entry with an equal or
 * larger timestamp.
 */
package com.miroro.fora;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

final class HistoryAddTask implements Runnable {
	final File file;
	final HistoryEntry entry;
	final Runnable callback;

	HistoryAddTask(File file, HistoryEntry entry, Runnable callback) {
		this.file = file;
		this.entry = entry;
		this.callback = callback;
	}

	@Override
	public void run() {
		synchronized (HistoryTable.LOCK) {
			FileUtils.createEmptyFile(file);
			
			BufferedReader inp = null;
			BufferedWriter out = null;
			boolean inserted = false;
			try {
				inp = ForaUtils.createBufferedReader(new FileInputStream(file), "UTF-8", 32768);
				out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(HistoryTable.tempFileOf(file)), "UTF-8"), 32768);
				
				// Holds the parsed entries not yet written; after each line it is trimmed back to
				// two, which is what the next line's checks need.
				ArrayList entries = new ArrayList(3);
				for (;;) {
					String line = inp.readLine();
					if (line == null) break;
					if (line.length() != 0) {
						try {
							HistoryEntry ent = new HistoryEntry(line);
							entries.add(ent);
						} catch (Exception e) {
							// ignore
						}
					}
					
					if (entries.size() != 0) {
						// Handles a new entry that is newer than anything still in the window;
						// with 30 read first and a new 40, the window becomes 40, 30.
						if (!inserted && entry.timestamp > ((HistoryEntry) entries.get(0)).timestamp) {
							entries.add(0, entry);
							inserted = true;
						}
						
						// Places the new entry between the last two window entries. With 30 and 20
						// read and a new 25, the window becomes 30, 25, 20. An equal timestamp
						// fails the strict test, so a new 20 waits until a 10 arrives and then
						// lands after the existing 20.
						if (!inserted && 1 < entries.size() && ((HistoryEntry) entries.get(entries.size()-2)).timestamp >= entry.timestamp && entry.timestamp > ((HistoryEntry) entries.get(entries.size()-1)).timestamp) {
							entries.add(entries.size()-1, entry);
							inserted = true;
						}
					}
					// Writes the earliest-read entries out, leaving the last two in the window.
					while (2 < entries.size()) {
						HistoryEntry e = (HistoryEntry) entries.get(0);
						entries.remove(0);
						out.write(e.toLine());
						out.write("\n");
					}
				}
				
				// Reached when no read entry had a smaller timestamp, including an empty file, so
				// the entry goes last.
				if (!inserted) entries.add(entry);
				for (int t=0; t<entries.size(); t++) {
					HistoryEntry e = (HistoryEntry) entries.get(t);
					out.write(e.toLine());
					out.write("\n");
				}
				
				// Closing before replaceWithTemp flushes the temp file; nulling the streams keeps
				// finally from closing them twice.
				inp.close(); inp = null;
				out.close(); out = null;
				HistoryTable.replaceWithTemp(file);
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inp != null) try { inp.close(); } catch (Exception ex) {}
				if (out != null) try { out.close(); } catch (Exception ex) {}
				HistoryTable.deleteTemp(file);
			}
			// The callback runs whether or not the rewrite succeeded.
			if (callback!=null) callback.run();
		}
	}
}

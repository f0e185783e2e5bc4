/*
 * Public entry point for history-file operations. Each call wraps a task in SafeRunnable and
 * passes it to ForaUtils.startThread under a per-operation name, and results come back only
 * through callbacks. Every task synchronizes on LOCK. The temp-file helpers implement the
 * write-to-sibling-then-rename scheme that the add and filter tasks share.
 */
package com.miroro.fora;

import java.io.File;
import java.util.Comparator;

public class HistoryTable {

	/**
	 * Every task shown holds this monitor for its whole run, callback included, so a slow callback
	 * holds up all other history work.
	 */
	public static final Object LOCK = new Object();
	
	
	public static void add(File file, HistoryEntry entry, Runnable callback) {
		runInThread(new HistoryAddTask(file, entry, callback), "historyTable-add");
	}
	
	/**
	 * EntryRangeTask uses this to sort each returned page.
	 */
	static Comparator ENTRY_ORDER = new HistoryNewestFirstComparator();

	public static void removeEntry(File file, long timestamp, Runnable callback) {
		copyFiltered(file, new ExcludeTimestampFilter(timestamp), callback);
	}

	public static void removeOlderThan(File file, long ageMs, Runnable callback) {
		// The clock is read when the request is made, so ages are measured from the call rather
		// than from when the task runs.
		long now = System.currentTimeMillis();
		copyFiltered(file, new AgeFilter(ageMs, now), callback);
	}

	private static void copyFiltered(File file, EntryFilter entryFilter, Runnable callback) {
		runInThread(new FilteredCopyTask(file, entryFilter, callback), "historyTable-copy");
	}

	public static void getEntries(File file, int offset, int limit, EntriesCallback callback) {
		runInThread(new EntryRangeTask(file, offset, limit, callback), "historyTable-get");
	}

	public static void countEntries(File file, CountCallback callback) {
		// With limit Integer.MAX_VALUE the range task never stops early, so counting parses every
		// entry.
		getEntries(file, 0, Integer.MAX_VALUE, new CountCallbackAdapter(callback));
	}

	public static void clear(File file, Runnable callback) {
		runInThread(new ClearTask(file, callback), "historyTable-clear");
	}
	
	public static void exportTo(File file, File saveTo, ExportCallback callback) {
		runInThread(new ExportHistoryTask(file, saveTo, callback), "historyTable-export");
	}
	
	static void replaceWithTemp(File file) {
		// remove the old file, then move the temp file into its place
		ForaUtils.deleteFile(file);
		// renameTo reports failure only by returning false, so it is turned into an exception that
		// the calling task's catch block handles.
		boolean ok = tempFileOf(file).renameTo(file);
		if (!ok) throw new RuntimeException("Can't rename temp file");
	}

	static void deleteTemp(File file) {
		if (tempFileOf(file).isFile()) {
			ForaUtils.deleteFile(tempFileOf(file));
		}
	}

	static File tempFileOf(File file) {
		// The temp file sits beside the history file; history.txt gets history.txt.tmp.
		return new File(file.getParent(), file.getName() + ".tmp");
	}
	
	public static void runInThread(Runnable task, String name) {
		ForaUtils.startThread(new SafeRunnable(task), name);
	}
}

package com.miroro.fora;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Compresses one file to dictzip (.dz) or decompresses a .dz/.gz file on its own thread. Running
 * task ids are kept here so a posted cancel can stop them.
 */
public class DzManager {
	private static final Object lock = new Object();
	private static ArrayList activeTasks = new ArrayList(4);

	final File file;
	final boolean deleteSource;

	public DzManager(File file, boolean deleteSource) {
		this.file = file;
		this.deleteSource = deleteSource;
	}

	/**
	 * Starts the task; progress, success and failure go to the listener.
	 */
	public Thread start(boolean decompress, ProgressListener listener) {
		Runnable task = decompress ? (Runnable) new DzDecompressTask(this, listener) : new DzCompressTask(this, listener);
		return ForaUtils.startThread(task, (decompress ? "Decompress: " : "Compress: ") + file.getAbsolutePath());
	}

	static boolean isRunning(long taskId) {
		synchronized (lock) {
			return activeTasks.contains(Long.valueOf(taskId));
		}
	}

	static void registerTask(long taskId) {
		synchronized (lock) {
			activeTasks.add(Long.valueOf(taskId));
		}
	}

	static void unregisterTask(long taskId) {
		synchronized (lock) {
			activeTasks.remove(Long.valueOf(taskId));
		}
	}

	static void writeShortLe(OutputStream out, int value) throws IOException {
		out.write(value & 0xff);
		out.write((value >>> 8) & 0xff);
	}

	static void writeIntLe(OutputStream out, long value) throws IOException {
		writeShortLe(out, (int) (value & 0xffff));
		writeShortLe(out, (int) ((value >>> 16) & 0xffff));
	}
}

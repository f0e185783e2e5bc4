/*
 * Builds a lookup store of three files in a new folder. Each value's bytes are appended to a data
 * file, its base-64 start/end pair to an index file, and each key gets a key-file line ending at
 * the index file's current size. Call init() first, then addEntry any number of times, then
 * getInfo(), which appends the metadata entries and a closing tab and closes the streams;
 * discard() instead closes the streams and deletes the folder. dataOffset and indexOffset count
 * the bytes written so far, so every offset is a byte position.
 */
package com.miroro.fora.app;

import com.miroro.fora.settings.SettingsStore;

import common.util.file.names.NameFormatter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Locale;

/**
 * Assembles structured data in a set of files.
 * FileDbReader is able to parse and read the content again.
 * 
 * @see com.miroro.fora.app.FileDbReader
 */
public final class FileDbWriter implements DbWriter {
	private File				directory;
	private DbConfig		config;
	
	private FileOutputStream keyStream;
	private FileOutputStream indexStream;
	private FileOutputStream dataStream;
	
	/**
	 * The reader seeks by these exact numbers, so they count encoded bytes, not characters.
	 */
	private long 			indexOffset = 0, dataOffset = 0;
	/**
	 * Totals written as metadata by getInfo.
	 */
	private int				keyCount = 0, valueCount = 0;
	/**
	 * Scratch array reused by every write.
	 */
	private byte[]			buffer;

	public FileDbWriter(File directory, String name) {
		this(directory, name, "UTF-8");
	}

	private FileDbWriter(File directory, String name, String encoding) {
		this.directory = directory;
		this.config = new DbConfig();
		this.config.folderName = name;
		// The directory name gets a base-36 timestamp suffix; init() adds a number when another
		// writer already took that directory in the same millisecond.
		this.config.parentPath = "fdb-" + name + "-" + Long.toString(Calendar.getInstance(Locale.getDefault()).getTimeInMillis(), 36);
		this.config.label = encoding;
		// An unsupported charset falls back to UTF-8 so the later getBytes calls can use it.
		if (!Charset.isSupported(encoding)) {
			this.config.label = "UTF-8";
		}
	}

	/* (non-Javadoc)
	 * @see com.miroro.fora.app.DbWriter#init()
	 */
	@Override
	public final boolean init() {
		File file = new File(directory, config.parentPath);
		String name = config.folderName;
		// An existing directory belongs to another dictionary: the next free name is taken.
		for (int i = 2; !file.mkdirs(); ++i) {
			// mkdirs failing while the directory is still absent means creation failed, not a name
			// clash.
			if (!file.exists()) { System.err.println("Error Creating Directory."); return false; }
			file = new File(directory, config.parentPath + "-" + i);
		}
		// Records the folder actually created, possibly with a number suffix, so the returned
		// config points the reader at it.
		config.parentPath = file.getName();
		try {
			File keys = new File(file, name + ".fdbkey");
			keyStream = new FileOutputStream(keys, false);
			File index = new File(file, name + ".fdbindex");
			indexStream = new FileOutputStream(index, false);
			File data = new File(file, name + ".fdbdata");
			dataStream = new FileOutputStream(data, false);
		} catch (FileNotFoundException e) {
			SettingsStore.logStackTrace(e);
			AppController.logError("File Not Found.");
			// Closes whichever streams opened before the failure.
			closeStreams();
			return false;
		}
		try {
			// The first key-file line "\tA\n" supplies start offset 0 for the first key, since the
			// reader takes each key's start from the line before it.
			writeString(keyStream, "\t" + toBase64(indexOffset) + "\n");
		} catch (IOException e) {
			SettingsStore.logStackTrace(e);
		}
		return true;
	}
	
	/* (non-Javadoc)
	 * @see com.miroro.fora.app.DbWriter#addEntry(java.lang.String, java.lang.String)
	 */
	@Override
	public final void addEntry(String key, String value) {
		writeRecord(new String[]{ key }, new String[]{ value });
	}

	/* (non-Javadoc)
	 * @see com.miroro.fora.app.DbWriter#addEntry(java.lang.String, java.lang.String[])
	 */
	@Override
	public final void addEntry(String key, String[] values) {
		writeRecord(new String[]{ key }, values);
	}
	
	/**
	 * Appends the values, then adds to the counters reported by getInfo.
	 */
	private void writeRecord(String[] keys, String[] values) {
		/* Save Values */
		long offset = writeValues(keys, values, dataStream, dataOffset);
		dataOffset = offset;
		/* Save Statistics */
		keyCount += keys.length;
		valueCount += values.length;
	}
	
	private void writeMeta(String citation, String value) {
		String KEY = "__<meta>";
		addEntry(KEY + citation, value);
	}

	/* (non-Javadoc)
	 * @see com.miroro.fora.app.DbWriter#getBaseDir()
	 */
	@Override
	public final File getBaseDir() { return this.directory; }
	/* (non-Javadoc)
	 * @see com.miroro.fora.app.DbWriter#getSelected()
	 */
	@Override
	public final DbConfig getSelected() { return this.config; }
	
	/**
	 * Example: a first value "hi" goes to data bytes 0 to 2, the index gets "A\tC\t" (4 bytes) and
	 * the key file "key\tE\n"; with no values nothing is added to the index, so the key's range is
	 * empty.
	 */
	private long writeValues(String[] keys, String[] values, OutputStream stream, long offset) {
		long start = offset, end = offset;
		try {
			for (String value : values) {
				buffer = value.getBytes(config.label);
				stream.write(buffer);
				end = start + buffer.length;
				indexOffset += writeIndex(toBase64(start));
				indexOffset += writeIndex("\t");
				indexOffset += writeIndex(toBase64(end));
				/* Separate From Next Entry */
				indexOffset += writeIndex("\t");
				start = end;
			}
			if (keys.length == 1) {
				writeString(keyStream, keys[0] + "\t");
				writeString(keyStream, toBase64(indexOffset) + "\n");
			} else {
				// Every key but the last gets "*", so the reader extends each one's range to the
				// last key's offset and all of them share the same values.
				for (int i = 0; i < keys.length - 1; ++i) {
					String key = keys[i];
					writeString(keyStream, key + "\t");
					writeString(keyStream, "*\n");
				}
				writeString(keyStream, keys[keys.length - 1] + "\t");
				writeString(keyStream, toBase64(indexOffset) + "\n");
			}
		} catch (IOException e) {
			AppController.logError("Can't Write: " + keys[0] + ",.. -> " + values[0] + ",..");
			SettingsStore.logStackTrace(e);
		}
		return end;
	}

	/**
	 * Returns the encoded byte count; key-file callers ignore it because no offset points into the
	 * key file.
	 */
	private long writeString(OutputStream stream, String text) throws IOException {
		long length = 0;
		String encoding = config.label;
		buffer = text.getBytes(encoding);
		stream.write(buffer);
		length += buffer.length;
		return length;
	}
	
	/**
	 * The returned byte count is what callers add to indexOffset.
	 */
	private long writeIndex(String text) throws IOException {
		long length = 0;
		String encoding = config.label;
		buffer = text.getBytes(encoding);
		indexStream.write(buffer);
		length += buffer.length;
		return length;
	}

	/* (non-Javadoc)
	 * @see com.miroro.fora.app.DbWriter#getInfo()
	 */
	@Override
	public final DbConfig getInfo() {
		/* Save Meta */
		writeMeta("NAME", String.valueOf(config.folderName));
		// The NAME entry is already counted here: after 10 single-value entries this writes
		// KEY_COUNT 11, and VALUE_COUNT below writes 12.
		writeMeta("KEY_COUNT", String.valueOf(keyCount));
		writeMeta("VALUE_COUNT", String.valueOf(valueCount));
		// A closing tab follows the last line; getEntries skips the empty name it yields.
		try {
			/* Terminate Key File */
			writeString(keyStream, "\t");
		} catch (IOException e) {
			SettingsStore.logStackTrace(e);
		}
		// The streams are closed, so no entry can be added after getInfo.
		closeStreams();
		return config;
	}

	/* (non-Javadoc)
	 * @see com.miroro.fora.app.DbWriter#discard()
	 */
	@Override
	public final void discard() {
		// Closes first so the files are no longer held open when the folder is removed.
		closeStreams();
		NameFormatter.deleteRecursive(new File(directory, config.parentPath));
	}

	/**
	 * Closes each stream in its own try so one failure does not leave the rest open.
	 */
	private void closeStreams() {
		try { if (keyStream != null) { keyStream.close(); } }
		catch (Exception e) { SettingsStore.logStackTrace(e); }
		try { if (indexStream != null) { indexStream.close(); } }
		catch (Exception e) { SettingsStore.logStackTrace(e); }
		try { if (dataStream != null) { dataStream.close(); } }
		catch (IOException e) { SettingsStore.logStackTrace(e); }
	}
	
	/**
	 * The do-while makes 0 give "A" rather than an empty string; 64 gives remainder 0 ("A"), then
	 * 1 ("B"), so "BA".
	 */
	private static String toBase64(long number) {
		long N = number;
		String R = "";
		do {
			long n = N / 64;
			long r = N % 64;
			N  = n;
			R = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt((int) r) + R;
		} while (N != 0);
		return R;
	}
	
}

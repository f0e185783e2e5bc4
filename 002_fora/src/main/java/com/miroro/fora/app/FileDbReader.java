/*
 * Reads back the three files a matching writer produced. The key file is loaded whole into memory
 * as text, and the index and data files are opened for random access. A lookup finds the key's
 * line and takes two offsets as a byte range in the index file: the one ending the previous line
 * and the one ending this line. It reads base-64 start/end pairs from that range, then reads each
 * value from the data file. open() must succeed before getValues, getEntries or toString are used,
 * and close() releases the two random-access files.
 */
package com.miroro.fora.app;

import com.miroro.fora.settings.SettingsStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collection;
import java.util.Scanner;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Locates and retrieves key:value pairs that are assembled by FileDbWriter.
 * 
 * @see com.miroro.fora.app.FileDbWriter
 */
public final class FileDbReader implements DbReader {
	/**
	 * The directory plus config.parentPath locate the folder, config.folderName names the three
	 * files, and config.label is the charset used for every decode.
	 */
	File							directory;
	DbConfig						config;
	
	/**
	 * The key file as text. Each line is "key TAB offset", after a first line that holds only a
	 * tab and the start offset; offsets are base-64 byte positions in the index file.
	 */
	private String					keyContent;
	/**
	 * Read-only handles whose file pointers getValues moves with seek.
	 */
	private RandomAccessFile		indexFile;
	private RandomAccessFile		dataFile;

	public FileDbReader(File directory, DbConfig config) {
		this.directory = directory;
		this.config = config;
	}
	
	/* (non-Javadoc)
	 * @see com.miroro.fora.app.DbReader#open()
	 */
	@Override
	public final boolean open() {
		// A missing directory is only reported here; the failed key-file read below is what makes
		// open() return false.
		File file = new File(directory, config.parentPath);
		String name = this.config.folderName;
		boolean exists = file.exists();
		if (!exists) { System.err.println("Can't Find Directory."); }
		File source = new File(file, name + ".fdbkey");
		keyContent = readFile(source);
		if (keyContent == null) { return false; }
		try {
			source = new File(file, name + ".fdbindex");
			this.indexFile = new RandomAccessFile(source, "r");
			source = new File(file, name + ".fdbdata");
			this.dataFile = new RandomAccessFile(source, "r");
		} catch (FileNotFoundException e) {
			SettingsStore.logStackTrace(e);
			AppController.logError("Can't access: " + name + ".fdbdata");
			return false;
		}
		return true;
	}
	
	/**
	 * Sizes the buffer from the file length and decodes it with config.label; a missing file has
	 * length 0, FileInputStream then throws, and null is returned.
	 */
	private String readFile(File file) {
		String content = null;
	    byte[] buffer = new byte[(int) file.length()];
	    FileInputStream input = null;
	    try {
	        input = new FileInputStream(file);
	        int read = input.read(buffer, 0, buffer.length);
	        content = new String(buffer, 0, read, config.label);
	    } catch (Exception e) {
	    	SettingsStore.logStackTrace(e);
	    	AppController.logError("Can't read: " + file.getName());
	    } finally {
	        if (input != null) {
				try {
					input.close(); }
				catch (IOException e) {
					SettingsStore.logStackTrace(e); }
	        }
	    }
	    return content;
	}
	
	/* (non-Javadoc)
	 * @see com.miroro.fora.app.DbReader#getValues(java.lang.String)
	 */
	@Override
	public final synchronized String[] getValues(String key) {
		// The method is synchronized because each value read is a seek followed by a read on the
		// shared files, which another thread could otherwise interleave.
		String[] values = null;
		try {
			String content = "";
			String positions = "\t";
			String base64 = "\n";
			String pos = "\t", pos2 = "\t", pos3 = "\t";
			boolean endFound = false;
			int seek = 0, read = 0, start, end;
			do {
				// The line break before and the tab after make this match a whole key, never a
				// prefix; seek moves past each matched line, so a key added several times yields
				// all its values in file order.
				read = keyContent.indexOf(base64 + key + pos2, seek);
				if (read != -1) {
					start = read + base64.length() + key.length() + pos.length();
					/* Search Backwards To The Left */
					int bound = keyContent.lastIndexOf(pos3, read);
					end = keyContent.indexOf(base64, start);
					// from is the previous line's offset, between its tab and this line's break;
					// for key content "\tA\na\tE\n" and key "a", read=2, bound=0, start=5, end=6,
					// so from="A" (0), to="E" (4), index bytes 0 to 4.
					String from = substring(bound + positions.length(), read);
					String to = substring(start, end);
					// A "*" offset belongs to a key written in a group; step back line by line to
					// the nearest numeric offset, which starts the group's shared range.
					if (from.equals("*")) {
						boolean shouldContinue = false;
						do {
							bound = keyContent.lastIndexOf(base64, bound);
							int b2 = bound;
							bound = keyContent.lastIndexOf(positions, bound);
							String nextFrom = substring(bound + positions.length(), b2);
							if (!nextFrom.equals("*")) {
								shouldContinue = true;
								from = nextFrom;
							}
							bound -= 1;
						} while (!shouldContinue);
					}
					// Step forward line by line until a numeric offset ends the shared range.
					if (to.equals("*")) {
						boolean shouldContinue = false;
						int bound2 = end;
						do {
							bound2 = keyContent.indexOf(positions, bound2);
							int b2 = keyContent.indexOf(base64, bound2);
							String nextTo = substring(bound2 + positions.length(), b2);
							if (!nextTo.equals("*")) {
								shouldContinue = true;
								to = nextTo;
							}
							bound2 = b2 + 1;
						} while (!shouldContinue);
					}
					/* Extract From Content */
					content += data2String(from, to);
					seek = end;
					
				} else { endFound = true; }
			} while (!endFound);
			
			// content holds tab-separated base-64 start/end pairs, e.g. "A\tC\t" means data bytes
			// 0 to 2; no match or an empty range leaves values null.
			if (!content.isEmpty()) {
				StringTokenizer tok = new StringTokenizer(content, positions, false);
				int c = tok.countTokens();
				// An odd token count is logged, and c / 2 drops the unpaired last token.
				if ((c % 2) != 0) { AppController.logError("Invalid Table: " + config.toString()); }
				values = new String[c / 2];
				for (int i = 0; i < c/2; i++) {
					String from = tok.nextToken();
					String to = tok.nextToken();
					long seekTo = fromBase64(from);
					int length = (int) (fromBase64(to) - seekTo);
					/* Allocate Data */
					byte[] data = new byte[length];
					dataFile.seek(seekTo);
					dataFile.read(data, 0, length);
					// Decoded with the same charset the writer used to encode.
					String text = new String(data, config.label);
					values[i] = text;
				}	
			}
		
		} catch (IOException e) {
			SettingsStore.logStackTrace(e);
		}
		
		return values;
	}
	
	/* (non-Javadoc)
	 * @see com.miroro.fora.app.DbReader#getEntries(java.lang.String)
	 */
	@Override
	public final String[] getEntries(String key) {
		// No tab is appended, so this is a prefix search: "\n" + key matches every key that starts
		// with key.
		String BASE64 = "\n"; String POSITIONS = "\t";
		// At most 128 names are collected; the loop stops once the array is full.
		int length = 128;
		String[] keys = new String[length];
		int index = 0;
		boolean found = false;
		int seek = 0, ptr = 0;
		do {
			ptr = keyContent.indexOf(BASE64 + key, seek);
			if (ptr != -1) {
				// Moving seek to this line's tab makes the next search begin past this line.
				seek = keyContent.indexOf(POSITIONS, ptr);
				String found1 = substring(ptr + BASE64.length(), seek);
				// An empty name comes from the closing tab line when key is empty; names with the
				// meta or abbr markers are internal entries and are skipped.
				if (!found1.isEmpty()) {
					if (!found1.startsWith("__<meta>") && !found1.startsWith("__<abbr>")) {
						keys[index++] = found1;
					}
				}
				if (index >= length) { found = true; }
				
			} else { found = true; }
		} while (!found);
		
		if (index == 0) { return new String[0]; }
		String[] results = new String[index];
		System.arraycopy(keys, 0, results, 0, index);
		return results;
	}

	/* (non-Javadoc)
	 * @see com.miroro.fora.app.DbReader#close()
	 */
	@Override
	public final void close() {
		// Each file is closed in its own try so a failure on one still lets the other close.
		try { if (indexFile != null) { indexFile.close(); } }
		catch (Exception e) { SettingsStore.logStackTrace(e); }
		try { if (dataFile != null) { dataFile.close(); } }
		catch (Exception e) { SettingsStore.logStackTrace(e); }
	}
	
	/**
	 * Collects the name after "__<meta>" on each key line and writes one "name=value" line per
	 * name, using the first value from getValues, or null when the lookup finds none.
	 */
	@Override
	public final String toString() {
		Collection<String> list = new Vector<String>();
		Scanner scan = new Scanner(keyContent);
		scan.useDelimiter("\n");
		while (scan.hasNext()) {
			String key = scan.next();
			if (key.startsWith("__<meta>")) {
				int endIndex = key.indexOf("\t");
				String citation = key.substring("__<meta>".length(), endIndex);
				list.add(citation);
			}
		}
		String[] keys = list.toArray(new String[]{""});
		String content = "";
		for (String key : keys) {
			String KEY = "__<meta>";
			String[] values = getValues(KEY + key);
			String value = (values != null && values.length > 0) ? values[0] : null;
			content += key + "=" + value + "\n";
		}
		return content;
	}
	
	/**
	 * Positional base 64 over the standard alphabet, most significant digit first; "BA" gives 1*64
	 * + 0 = 64, the inverse of the writer's toBase64.
	 */
	private static long fromBase64(String text) {
		long number = 0;
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int m = chars.length - 1 - i;
			char item = chars[i];
			int base10 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".indexOf(item);
			number += base10 * Math.pow(64, m);
		}
		return number;
	}
	
	/**
	 * Copies the characters from index from up to, but not including, to out of keyContent.
	 */
	private String substring(int from, int to) {
		char[] data = new char[to - from];
		keyContent.getChars(from, to, data, 0);
		return new String(data);
	}
	
	/**
	 * Reads index-file bytes from start up to end and returns them as text, which holds the
	 * start/end pairs of the values.
	 */
	private String data2String(String from, String to) throws IOException {
		int length = 0;
		long start = fromBase64(from);
		long end = fromBase64(to);
		length = (int) (end - start);
		/* Allocate Data */
		byte[] data = new byte[length];
		indexFile.seek(start);
		indexFile.read(data, 0, length);
		String value = new String(data, config.label);
		return value;
	}
}

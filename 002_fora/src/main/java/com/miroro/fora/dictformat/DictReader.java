/*
 * Shared base for dictionary importers that write parsed entries into a DbWriter. It also holds
 * helpers for reading keys from a StarDict ".ifo" file next to a source file, decoding base-64
 * numbers and reporting a failed parse.
 */
package com.miroro.fora.dictformat;

import static com.miroro.fora.settings.SettingsStore.logError;
import static com.miroro.fora.settings.SettingsStore.logStackTrace;

import com.miroro.fora.app.DbWriter;
import com.miroro.fora.resources.Resource;

import java.io.File;

import common.util.file.names.NameFormatter;

public class DictReader {
	protected DbWriter database;
	
	public DictReader (DbWriter database) {
		this.database = database;
	}
	
	/**
	 * Leaves database null, so only the static helpers work on an instance built this way.
	 */
	public DictReader () {}

	/**
	 * Looks for the ".ifo" file with the same base name as sourceFile. Returns null if that file
	 * is absent, the key is absent, or the key's line has no newline after it.
	 */
	public static String readIfoProperty(File sourceFile, String key) {
		File ifoFile = new File(sourceFile.getParentFile(), NameFormatter.stripExtension(sourceFile.getName()) + ".ifo");
		if (ifoFile.exists()) {
			String ifoContent = Resource.readFile(ifoFile, "UTF-8");
			// A key is matched only at the start of a line, so "wordcount" does not match inside
			// "synwordcount"; a CRLF line end leaves no '\r' in the value.
			int valueStart = ("\n" + ifoContent).indexOf("\n" + key + "=");
			if (valueStart != -1) {
				valueStart += (key.length() + 1);
				int valueEnd = ifoContent.indexOf("\n", valueStart);
				if (valueEnd != -1) {
					if (valueEnd > valueStart && ifoContent.charAt(valueEnd - 1) == '\r') {
						valueEnd--;
					}
					return ifoContent.substring(valueStart, valueEnd);
				}
			}
		}
		return null;
	}
	
	/**
	 * Reads the string as a big-endian number in base 64 over the standard alphabet. For example,
	 * "BA" is 1*64 + 0 = 64.
	 */
	protected static long decodeBase64(String value) {
		String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
		long result = 0;
		char[] sequence = value.toCharArray();
		for (int ix = 0; ix < sequence.length; ix++) {
			int index = alphabet.indexOf(sequence[ix]);
			result += index * Math.pow(64, sequence.length - 1 - ix);
		}
		return result;
	}
	
	/**
	 * Reads the selected name before discard(), so the log still names what was being parsed when
	 * the pending data is dropped.
	 */
	protected static void reportParseError(Exception ex, DbWriter db) {
		logStackTrace(ex);
		logError("Error Parsing: " + db.getSelected());
		db.discard();
	}
}

package com.miroro.fora.dictformat;

import static com.miroro.fora.settings.SettingsStore.logError;
import static com.miroro.fora.settings.SettingsStore.logStackTrace;

import com.miroro.fora.app.AppContext;
import com.miroro.fora.resources.Resource;

import java.io.File;

import shared.util.text.file.NameFormatter;

public class DictReader {
	protected AppContext database;
	
	public DictReader (AppContext database) {
		this.database = database;
	}
	
	public DictReader () {}

	public static String readIfoProperty(File sourceFile, String key) {
		File ifoFile = new File(sourceFile.getParentFile(), NameFormatter.stripExtension(sourceFile.getName()) + ".ifo");
		if (ifoFile.exists()) {
			String ifoContent = Resource.readFile(ifoFile, "UTF-8");
			int valueStart = ifoContent.indexOf(key + "=");
			if (valueStart != -1) {
				valueStart += (key.length() + 1);
				int valueEnd = ifoContent.indexOf("\n", valueStart);
				if (valueEnd != -1) {
					return ifoContent.substring(valueStart, valueEnd);
				}
			}
		}
		return null;
	}
	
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
	
	protected static void reportParseError(Exception ex, AppContext db) {
		db.getStatus().record(db.getLastEntry());
		logStackTrace(ex);
		logError("Error Parsing: " + db.getStatus());
	}
}

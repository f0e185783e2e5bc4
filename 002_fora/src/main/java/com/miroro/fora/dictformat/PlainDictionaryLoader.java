/*
 * Imports a dictionary made of an index file and a data file. Each index line holds a word and two
 * fields decoded with decodeBase64, an offset and a length, and the article is the byte range they
 * select in the data file. A .dict.dz file beside the index is first gunzipped to a temporary
 * .dictfile, which cleanup removes; otherwise the .dict file is read directly. Each article is
 * split into lines and stored under its lower-cased word, and the returned info is marked hidden
 * with checksum "Plain".
 */
package com.miroro.fora.dictformat;

import com.miroro.fora.app.DbWriter;
import com.miroro.fora.app.AppController;
import com.miroro.fora.settings.SettingsStore;
import com.miroro.fora.ui.DictionaryInfo;
import com.miroro.fora.ui.DictionaryProperties;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.Scanner;

import common.util.file.names.NameFormatter;

public final class PlainDictionaryLoader extends DictReader {

	private RandomAccessFile dataFile;
	private File tempFile;
	private Scanner scanner;
	/**
	 * Reused across entries, grown to the article length whenever an article is larger and never
	 * shrunk; it starts at 128 KB.
	 */
	private byte[] buffer = new byte[128 * 1024];
	private int bytesRead = 0;

	public PlainDictionaryLoader(DbWriter context) {
		super(context);
	}

	public final DictionaryInfo loadPlain(File file, String edz, DictionaryProperties properties) {

		DictionaryInfo info = new DictionaryInfo();

		// When the database cannot be initialised, the returned info has none of its fields
		// filled.
		if (!database.init()) {
			SettingsStore.logInfo("Error Init. Database.");
			return info;
		}

		try {
			// assume we already know..
			info.name = properties.name;
			info.path = "< No Description Available >";
			info.sourceLocale = properties.sourceLocale;
			info.targetLocale = properties.targetLocale;

			int articleCount = 0;

			String prefix = NameFormatter.stripExtension(file.getName());

			// A compressed data file takes precedence over an uncompressed .dict of the same
			// prefix; if neither exists, the FileNotFoundException ends the load through the catch
			// block.
			File dictGzFile = new File(file.getParentFile(), prefix + ".dict.dz");
			if (dictGzFile.exists()) {
				tempFile = new File(file.getParentFile(), prefix + ".dictfile");
				AppController.gunzipFile(dictGzFile, tempFile);
				dataFile = new RandomAccessFile(tempFile, "r");
			} else {
				File dictFile = new File(file.getParentFile(), prefix + ".dict");
				if (dictFile.exists()) {
					dataFile = new RandomAccessFile(dictFile, "r");
				} else {
					throw new FileNotFoundException(dictFile.getName());
				}
			}

			// A null edz reads the index with the platform default charset; otherwise edz names
			// the charset.
			if (edz == null) {
				scanner = new Scanner(file);
			} else {
				scanner = new Scanner(file, edz);
			}

			scanner.useDelimiter("\n");

			while (scanner.hasNext()) {
				String node = scanner.nextLine();
				// The word is everything before the second-to-last tab, so a word may itself
				// contain tabs. For example, "apple\tX\tY" gives lastTab 7, withoutTab 5 and word
				// "apple".
				int lastTab = node.lastIndexOf("\t");
				int withoutTab = node.lastIndexOf("\t", lastTab - 1);
				String word = node.substring(0, withoutTab);

				long offset = decodeBase64(node.substring(withoutTab + 1, lastTab));

				dataFile.seek(offset);

				int dataLength = (int) decodeBase64(node.substring(lastTab + 1));
				if (dataLength > buffer.length) {
					buffer = new byte[dataLength];
				}
				// read may return fewer bytes than requested, so the string is built from
				// bytesRead rather than dataLength.
				bytesRead = dataFile.read(buffer, 0, dataLength);

				String data = new String(buffer, 0, bytesRead, properties.encoding);

				database.addEntry(
						word.toLowerCase(info.sourceLocale),
						data.split("\n"));

				articleCount += 1;

			}

			scanner.close();

			info.articleCount = articleCount;
			info.checksum = "Plain";
			info.applyInfo(database.getInfo());
			info.hidden = true;

			// Runs here on success and in the catch block on failure, so the data file is closed
			// and the temporary file removed either way.
			cleanup();

		} catch (Exception e) {
			cleanup();
			reportParseError(e, database);
		}

		return info;
	}

	/**
	 * Errors while closing or deleting are logged and not rethrown; a temporary file that cannot
	 * be deleted now is scheduled for deletion at JVM exit.
	 */
	private void cleanup() {

		try {

			if (scanner != null) {
				scanner.close();
			}
			if (dataFile != null) {

				dataFile.close();

			}

			if (tempFile != null && !tempFile.delete()) {
				tempFile.deleteOnExit();
			}

		} catch (Exception e) {
			SettingsStore.logStackTrace(e);
		}

	}

}

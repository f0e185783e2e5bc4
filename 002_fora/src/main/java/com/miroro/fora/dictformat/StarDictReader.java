/*
 * Imports a StarDict dictionary into the database. It reads the header values from the ".ifo" file
 * first, then opens the ".dict" data file, first unpacking a ".dict.dz" into a temporary file if
 * one exists. It then walks the index file record by record, reads each article at its offset, and
 * adds it under the lowercased headword. Fields hold the state parsed from the header and the open
 * files across load, and the finally block closes the files and removes the temporary copy.
 */
package com.miroro.fora.dictformat;

import static com.miroro.fora.settings.SettingsStore.logInfo;
import static com.miroro.fora.settings.SettingsStore.logStackTrace;

import com.miroro.fora.app.DbWriter;
import com.miroro.fora.app.AppController;
import com.miroro.fora.ui.DictionaryProperties;
import com.miroro.fora.ui.DictionaryInfo;
import com.miroro.fora.resources.Resource;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import common.util.file.names.NameFormatter;

public final class StarDictReader extends DictReader {
	/**
	 * The value -1 means the ".ifo" file did not supply this setting.
	 */
	private int expectedWordCount = -1;
	private int indexFileSize = -1;
	private String bookName;
	private String description;
	/**
	 * Holds the sametypesequence character as its char code, for example 'm' is stored as 109.
	 */
	private int sameTypeSequence = -1;
	
	private RandomAccessFile dictFile;
	private File tempDictFile;
	private DataInputStream indexStream;
	
	private byte[] wordBuffer = new byte[1024];
	/**
	 * Grows to fit the largest article and is never shrunk.
	 */
	private byte[] articleBuffer = new byte[512 * 1024];

	/**
	 * Counts bytes used by index records; it is compared with indexFileSize to end the read loop.
	 */
	private int indexBytesRead = 0;
	
	public StarDictReader(DbWriter database) {
		super(database);
	}
	
	public DictionaryInfo load(File file, DictionaryProperties searchConfig) {
		DictionaryInfo dictInfo = new DictionaryInfo();
		// If the database fails to start, an empty DictionaryInfo is returned without touching any
		// file.
		if (!database.init()) {
			logInfo("Error Init. Database.");
			return dictInfo;
		}
		
		try {
			String shortName = NameFormatter.stripExtension(file.getName());
			File ifoFile = new File(file.getParentFile(), shortName + ".ifo");
			if (ifoFile.exists()) {
				String ifoContent = Resource.readFile(ifoFile, "UTF-8");

				String name = getIfoValue(ifoContent, "bookname");
				if (name != null)
					bookName = name;

				String rawCount = getIfoValue(ifoContent, "wordcount");
				if (rawCount != null) {
					try {
						expectedWordCount = Integer.parseInt(rawCount);
					} catch (NumberFormatException nfe) {
						logStackTrace(nfe);
					}
				}
				String rawIndexSize = getIfoValue(ifoContent, "idxfilesize");
				if (rawIndexSize != null) {
					try {
						indexFileSize = Integer.parseInt(rawIndexSize);
					} catch (NumberFormatException nfe) {
						logStackTrace(nfe);
					}
				}

				String sequence = getIfoValue(ifoContent, "sametypesequence");
				// Keeps only a single-character sequence; longer values leave -1, which the read
				// loop later rejects as unsupported.
				if ((sequence != null) && (sequence.length() == 1)) {
					sameTypeSequence = sequence.charAt(0);
				}

				String desc = "";
				String raw = getIfoValue(ifoContent, "description");
				if (raw != null)
					desc = desc + raw + "\n";
				raw = getIfoValue(ifoContent, "date");
				if (raw != null)
					desc = desc + "date: " + raw + "\n";
				raw = getIfoValue(ifoContent, "author");
				if (raw != null)
					desc = desc + "author: " + raw + "\n";
				raw = getIfoValue(ifoContent, "website");
				if (raw != null)
					desc = desc + "website: " + raw + "\n";

				if (!desc.isEmpty()) {
					description = desc;
				}
			}
			
			File gzipFile = new File(file.getParentFile(), shortName + ".dict.dz");
			if (gzipFile.exists()) {
				// Unpacks the compressed data to a temporary file so RandomAccessFile can seek in
				// it; the finally block deletes this file.
				tempDictFile = new File(file.getParentFile(), shortName + ".tempdict"); 
				AppController.gunzipFile(gzipFile, tempDictFile);
				dictFile = new RandomAccessFile(tempDictFile, "r");
			} else {
				File dictionary = new File(file.getParentFile(), shortName + ".dict"); 
				dictFile = new RandomAccessFile(dictionary, "r");
			}
			
			// A configured name takes precedence over the bookname from ".ifo", which takes
			// precedence over "No Name".
			dictInfo.name = (searchConfig.name != null) ? searchConfig.name : (bookName != null) ? bookName : "No Name";
			dictInfo.path = (description != null) ? description : "< No Description Available >";
			dictInfo.sourceLocale = searchConfig.sourceLocale;
			dictInfo.targetLocale = searchConfig.targetLocale;

			int articleCount = 0;

			indexStream = new DataInputStream(new FileInputStream(file));
			int seq = 0;

			// The idxfilesize value is required, because it is the only way the loop knows where
			// to stop.
			if (indexFileSize == -1) {
				throw new RuntimeException("Invalid or Corrupt Dictionary");
			}

			// The loop stops once counted bytes reach one less than the declared size. For
			// example, a declared size of 21 becomes 20; records of 10 and 11 bytes end the loop
			// after the second record, at 21.
			indexFileSize--;

			readLoop:
			while (true) {
				// Gathers headword bytes until the 0 terminator, then reads the offset and length
				// that follow it.
				int ix = indexStream.read();
				if (ix != 0) {
					wordBuffer[seq++] = (byte) ix;
					continue;
				}
				String entry = new String(wordBuffer, 0, seq, "UTF-8");
				// DataInputStream.readInt reads big-endian 32-bit values, which is how these index
				// fields are stored.
				int offset = indexStream.readInt();
				int length = indexStream.readInt();
				
				dictFile.seek(offset);
				if (length > articleBuffer.length) {
					articleBuffer = new byte[length];
				}
				int bytesRead = dictFile.read(articleBuffer, 0, length);

				String article = null;
				// The listed types are accepted. 'l' is decoded with the platform default charset
				// and the others with UTF-8. Any other value, including -1, falls through to the
				// IOException below.
				switch (sameTypeSequence) {
				case 'm':
				case 'l':
				case 'g':
				case 'x':
				case 'w':
				case 'h':
					if (sameTypeSequence == 'l') {
						article = new String(articleBuffer, 0, bytesRead);
					} else {
						article = new String(articleBuffer, 0, bytesRead, "UTF-8");
					}
					// Headwords are stored lowercased in the source locale, so lookups must
					// lowercase the same way.
					database.addEntry(entry.toLowerCase(dictInfo.sourceLocale), article);
					
					// entry text, its null terminator and two 4-byte ints
					this.indexBytesRead += seq + (4 + 4 + 1);
					articleCount++;
					seq = 0;

					if (this.indexBytesRead >= indexFileSize)
						break readLoop;
					continue;
				default:
				}
				throw new IOException("Unsupported StarDict Dictionary");
			}

			// A count mismatch only prints a warning; the import still succeeds.
			if (this.expectedWordCount != articleCount) {
				System.err.println("Warning: Inconsistent Article Count in:\n" + dictInfo);
			}

			dictInfo.articleCount = articleCount;
			// Stores the format name, for example "StarDict-m", which the StarDictFormat(String)
			// constructor reads back as type 'm'.
			dictInfo.checksum = new StarDictFormat(sameTypeSequence).getName();
			dictInfo.applyInfo(database.getInfo());
			dictInfo.hidden = true;
			
			return dictInfo;
		} catch (Exception ex) {
			reportParseError(ex, database);
			return dictInfo;
		} finally {
			try {
				if (indexStream != null) {
					indexStream.close();
				}
				if (dictFile != null) {
					dictFile.close();
				}
			} catch (Exception ex) {
				logStackTrace(ex);
			}
			// If delete fails, for example because the file is still locked, removal is deferred
			// to JVM exit.
			if (tempDictFile != null && !tempDictFile.delete()) {
				tempDictFile.deleteOnExit();
			}
		}
	}
	
	/**
	 * Returns null when the key is missing or sits on the last line with no newline after it.
	 */
	private static String getIfoValue(String ifoContent, String key) {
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
		return null;
	}
}

/*
 * Holds reading statistics for one document and moves them to and from a key-value DictionaryFile.
 * read and write use the same six keys, so a file written by save is read back by load. load
 * returns null on any failure, including unparsable numbers, so callers must check for null.
 */
package com.miroro.fora;

import java.io.File;

public class DocumentStats {
	public DocumentStats() {
	}

	public DocumentStats(String title, int current, int total, int wordCount, int charCount, int charCountWithoutSpaces) {
		this.title = title;
		this.current = current;
		this.total = total;
		this.wordCount = wordCount;
		this.charCount = charCount;
		this.charCountWithoutSpaces = charCountWithoutSpaces;
	}

	public String title;
	public int current;
	public int total;
	public int wordCount;
	public int charCount;
	public int charCountWithoutSpaces;

	public void read(DictionaryFile propFile) {
		title = propFile.get("title", "Untitled");
		// A missing current page defaults to -1, which getProgressText treats as no page open.
		current = Integer.parseInt(propFile.get("current", "-1"));
		total = Integer.parseInt(propFile.get("total", "0"));
		wordCount = Integer.parseInt(propFile.get("wordCount", "0"));
		charCount = Integer.parseInt(propFile.get("charCount", "0"));
		charCountWithoutSpaces = Integer.parseInt(propFile.get("charCountWithoutSpaces", "0"));
	}

	public void write(DictionaryFile propFile) {
		propFile.put("title", title);
		propFile.put("current", String.valueOf(current));
		propFile.put("total", String.valueOf(total));
		propFile.put("wordCount", String.valueOf(wordCount));
		propFile.put("charCount", String.valueOf(charCount));
		propFile.put("charCountWithoutSpaces", String.valueOf(charCountWithoutSpaces));
	}

	/**
	 * Example: current 4 and total 10 give "5/10 (50%)"; current -1 gives "0/0"; Math.max keeps a
	 * total of 0 from dividing by zero.
	 */
	public String getProgressText() {
		return current == -1 ? "0/0" : (current + 1) + "/" + total + " (" + (((current + 1) * 100) / Math.max(1, total)) + "%)";
	}

	public String getSummary() {
		return "Pages: " + total + "\nWords: " + wordCount + "\nCharacters: " + charCount + "\nCharacters without Spaces: " + charCountWithoutSpaces;
	}

	public static DocumentStats load(File file) {
		// Any exception, including NumberFormatException from a malformed value, is printed and
		// turned into a null result.
		try {
			DocumentStats stats = new DocumentStats();
			DictionaryFile propFile = FileUtils.loadDictionary(file);
			stats.read(propFile);
			return stats;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean save(DocumentStats stats, File file) {
		// A fresh dictionary is written, so only the six stats keys end up in the file, stamped
		// with the current timestamp.
		DictionaryFile propFile = new DictionaryFile();
		stats.write(propFile);
		return FileUtils.saveDictionary(propFile, file, ForaUtils.timestamp());
	}
}

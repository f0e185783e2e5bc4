package com.miroro.fora;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A Hunspell dictionary kept in a folder of its own: the words with their affix flags, and the
 * prefix and suffix rules stored as WordEntry lines, plus hunspell.properties. importFile builds the
 * folder from an .aff file and its .dic files; open loads it for lookups and close drops it again.
 */
public class DicFileImporter implements AffixDictionary {

	/**
	 * The stored files; the first one holds the words.
	 */
	public static final String[] DICT_FILE_NAMES = { "words.txt", "prefixes.txt", "suffixes.txt" };

	public String errorMessage = null;

	private final String directory;
	private HashMap words = null;
	private HashMap prefixes = null;
	private HashMap suffixes = null;
	private String flagType = null;

	public DicFileImporter(String directory) {
		this.directory = directory;
	}

	/**
	 * Reads the affix rules and words and stores them in this importer's folder. Returns the folder,
	 * or null with errorMessage set; a failed import leaves no folder behind.
	 */
	public String importFile(File affFile, File[] dicFiles, ProgressListener progress) {
		File dir = new File(directory);
		try {
			words = new HashMap();
			prefixes = new HashMap();
			suffixes = new HashMap();
			progress.onMessage("Reading " + affFile.getName());
			progress.onProgress(0);
			String encoding = readAffixes(affFile);
			int wordCount = 0;
			for (int i = 0; i < dicFiles.length; i++) {
				progress.onMessage("Reading " + dicFiles[i].getName());
				wordCount += readWords(dicFiles[i], encoding, progress);
			}
			progress.onMessage("Writing...");
			FileUtils.ensureDirOrFail(dir);
			writeWords(new File(dir, DICT_FILE_NAMES[0]));
			writeAffixes(new File(dir, DICT_FILE_NAMES[1]), prefixes);
			writeAffixes(new File(dir, DICT_FILE_NAMES[2]), suffixes);

			// "en_US.aff" gives language "en" and country "US".
			String[] locale = FileUtils.stripExtension(affFile.getName()).split("[_-]");
			DictEntry entry = new DictEntry(locale[0].toLowerCase(Locale.ENGLISH), locale.length > 1 ? locale[1].toUpperCase(Locale.ENGLISH) : "", dir.getAbsolutePath());
			entry.articleCount = wordCount;
			if (!FileUtils.saveDictionary(entry.toProperties(), new File(dir, "hunspell.properties"), "Hunspell Dictionary: " + affFile.getName())) {
				throw new IOException("Can't write hunspell.properties");
			}
			progress.onProgress(100);
			return dir.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
			FileUtils.deleteRecursively(dir);
			return null;
		} finally {
			close();
		}
	}

	/**
	 * Loads the stored folder; false when it cannot be read.
	 */
	public boolean open() {
		try {
			words = new HashMap();
			for (String line : readLines(new File(directory, DICT_FILE_NAMES[0]))) {
				int tab = line.indexOf('\t');
				addWord(line.substring(0, tab), line.substring(tab + 1).toCharArray());
			}
			prefixes = readAffixFile(new File(directory, DICT_FILE_NAMES[1]));
			suffixes = readAffixFile(new File(directory, DICT_FILE_NAMES[2]));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			close();
			return false;
		}
	}

	public void close() {
		words = null;
		prefixes = null;
		suffixes = null;
	}

	public LuceneVersion getVersion() {
		return LuceneVersion.LUCENE_40;
	}

	public boolean isIgnoreCase() {
		return false;
	}

	public List<CharSet> lookupWord(char[] word, int offset, int length) {
		return (List<CharSet>) words.get(new String(word, offset, length));
	}

	public List<WordEntry> lookupPrefix(char[] word, int offset, int length) {
		return (List<WordEntry>) prefixes.get(new String(word, offset, length));
	}

	public List<WordEntry> lookupSuffix(char[] word, int offset, int length) {
		return (List<WordEntry>) suffixes.get(new String(word, offset, length));
	}

	/**
	 * Reads the PFX and SFX rules and the FLAG type, and returns the SET encoding (ISO-8859-1 when
	 * the file names none).
	 */
	private String readAffixes(File affFile) throws IOException {
		String encoding = "ISO-8859-1";
		for (String line : readLines(affFile, "ISO-8859-1")) {
			if (line.startsWith("SET ")) {
				encoding = line.substring(4).trim();
			}
		}
		List<String> lines = readLines(affFile, encoding);
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			if (line.startsWith("FLAG ")) {
				flagType = line.substring(5).trim();
			}
		}
		for (int i = 0; i < lines.size(); i++) {
			String[] header = lines.get(i).trim().split("\\s+");
			boolean prefix = header[0].equals("PFX");
			if ((!prefix && !header[0].equals("SFX")) || header.length < 4) {
				continue;
			}
			// Header: PFX|SFX flag Y|N count, then count rules: PFX|SFX flag strip add[/flags] condition
			boolean crossProduct = header[2].equals("Y");
			int count = Integer.parseInt(header[3]);
			for (int j = 0; j < count && i + 1 < lines.size(); j++) {
				String[] rule = lines.get(++i).trim().split("\\s+");
				WordEntry entry = new WordEntry();
				entry.setSeparator(parseFlags(rule[1])[0]);
				entry.setSubtitle(rule[2].equals("0") ? "" : rule[2]);
				String add = rule[3];
				int slash = add.lastIndexOf('/');
				if (slash != -1) {
					char[] appendFlags = parseFlags(add.substring(slash + 1));
					Arrays.sort(appendFlags);
					entry.setKeyChars(appendFlags);
					add = add.substring(0, slash);
				}
				entry.setTitle(add.equals("0") ? "" : add);
				String condition = rule.length > 4 ? rule[4] : ".";
				entry.setCategoryAndRegex(condition, prefix ? condition + ".*" : ".*" + condition);
				entry.setFlag(crossProduct);
				addAffix(prefix ? prefixes : suffixes, entry);
			}
		}
		return encoding;
	}

	private int readWords(File dicFile, String encoding, ProgressListener progress) throws IOException {
		List<String> lines = readLines(dicFile, encoding);
		int count = 0;
		// The first line holds the approximate word count.
		for (int i = 1; i < lines.size(); i++) {
			String line = lines.get(i).trim();
			if (line.length() == 0) {
				continue;
			}
			int slash = line.indexOf('/');
			char[] flags = slash != -1 ? parseFlags(line.substring(slash + 1).split("\\s+")[0]) : new char[0];
			Arrays.sort(flags);
			addWord(slash != -1 ? line.substring(0, slash) : line.split("\\s+")[0], flags);
			count++;
			if (i % 1000 == 0) {
				progress.onProgress(i * 100 / lines.size());
				if (progress.isCancelled()) {
					throw new IOException("Aborted by User");
				}
			}
		}
		return count;
	}

	/**
	 * Flags are single chars, pairs of chars ("FLAG long") or comma-separated numbers ("FLAG num").
	 */
	private char[] parseFlags(String flags) {
		if ("long".equals(flagType)) {
			char[] result = new char[flags.length() / 2];
			for (int i = 0; i < result.length; i++) {
				result[i] = (char) ((flags.charAt(2 * i) << 8) + flags.charAt(2 * i + 1));
			}
			return result;
		}
		if ("num".equals(flagType)) {
			String[] numbers = flags.split(",");
			char[] result = new char[numbers.length];
			for (int i = 0; i < numbers.length; i++) {
				result[i] = (char) Integer.parseInt(numbers[i].trim());
			}
			return result;
		}
		return flags.toCharArray();
	}

	private void addWord(String word, char[] flags) {
		List list = (List) words.get(word);
		if (list == null) {
			list = new ArrayList(1);
			words.put(word, list);
		}
		list.add(new CharSet(flags));
	}

	private static void addAffix(HashMap affixes, WordEntry entry) {
		List list = (List) affixes.get(entry.getTitle());
		if (list == null) {
			list = new ArrayList(2);
			affixes.put(entry.getTitle(), list);
		}
		list.add(entry);
	}

	private void writeWords(File file) throws IOException {
		Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			for (Iterator it = words.entrySet().iterator(); it.hasNext(); ) {
				Map.Entry e = (Map.Entry) it.next();
				for (Object flags : (List) e.getValue()) {
					out.write(e.getKey() + "\t" + ((CharSet) flags).getString() + "\n");
				}
			}
		} finally {
			out.close();
		}
	}

	private static void writeAffixes(File file, HashMap affixes) throws IOException {
		Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			for (Iterator it = affixes.values().iterator(); it.hasNext(); ) {
				for (Object entry : (List) it.next()) {
					out.write(((WordEntry) entry).serialize() + "\n");
				}
			}
		} finally {
			out.close();
		}
	}

	private static HashMap readAffixFile(File file) throws IOException {
		HashMap affixes = new HashMap();
		for (String line : readLines(file)) {
			addAffix(affixes, new WordEntry(line));
		}
		return affixes;
	}

	private static List<String> readLines(File file) throws IOException {
		return readLines(file, "UTF-8");
	}

	private static List<String> readLines(File file, String encoding) throws IOException {
		List<String> lines = new ArrayList<String>();
		BufferedReader reader = ForaUtils.createBufferedReader(new FileInputStream(file), encoding, 32768);
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.length() != 0) {
					lines.add(line);
				}
			}
		} finally {
			reader.close();
		}
		return lines;
	}
}

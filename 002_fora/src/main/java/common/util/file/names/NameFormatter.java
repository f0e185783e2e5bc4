package common.util.file.names;

import java.io.File;

/**
 * File name helpers shared by the dictionary formats, the storage and the dialogs.
 */
public final class NameFormatter {

	private NameFormatter() {}

	/**
	 * Drops the last extension: "foo.idx" gives "foo", "foo" stays "foo".
	 */
	public static String stripExtension(String fileName) {
		int dot = fileName.lastIndexOf('.');
		if (dot <= 0) {
			return fileName;
		}
		return fileName.substring(0, dot);
	}

	/**
	 * The last extension without its dot: "License.txt" gives "txt"; empty when there is none.
	 */
	public static String getExtension(String fileName) {
		int dot = fileName.lastIndexOf('.');
		if (dot <= 0 || dot == fileName.length() - 1) {
			return "";
		}
		return fileName.substring(dot + 1);
	}

	/**
	 * A readable dictionary name from a file name: "en_GB-words.xdxf" gives "en GB-words".
	 */
	public static String formatName(String fileName) {
		return stripExtension(fileName).replace('_', ' ').trim();
	}

	/**
	 * A token safe for file and folder names: the file name without its extension, every character
	 * other than a letter, digit, '-' or '_' replaced by '_'.
	 */
	public static String toFolderName(String fileName) {
		String base = stripExtension(fileName);
		StringBuilder name = new StringBuilder(base.length());
		for (int i = 0; i < base.length(); i++) {
			char c = base.charAt(i);
			name.append(Character.isLetterOrDigit(c) || c == '-' || c == '_' ? c : '_');
		}
		return name.length() == 0 ? "_" : name.toString();
	}

	/**
	 * Whether a sibling file named like this one without its extension plus one of the suffixes
	 * exists, e.g. "foo.dict" or "foo.dict.dz" beside "foo.idx".
	 */
	public static boolean hasCompanionFile(File file, String[] suffixes) {
		String base = stripExtension(file.getName());
		for (String suffix : suffixes) {
			if (new File(file.getParentFile(), base + suffix).isFile()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Deletes a file, or a folder with everything below it.
	 */
	public static boolean deleteRecursive(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursive(child);
			}
		}
		return file.delete();
	}

	/**
	 * Empties a folder by deleting it with everything below it; the caller creates it again.
	 */
	public static boolean prepareDirectory(File directory) {
		return !directory.exists() || deleteRecursive(directory);
	}

	/**
	 * Makes the parent folders of a file to be written and returns a name that is not taken yet.
	 */
	public static File prepareFile(File file) {
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		return toUniqueFile(file);
	}

	/**
	 * The file itself when it does not exist, else the first free "name (n).ext" beside it.
	 */
	public static File toUniqueFile(File file) {
		if (!file.exists()) {
			return file;
		}
		String base = stripExtension(file.getName());
		String extension = getExtension(file.getName());
		String suffix = extension.isEmpty() ? "" : "." + extension;
		File unique;
		int n = 1;
		do {
			unique = new File(file.getParentFile(), base + " (" + n++ + ")" + suffix);
		} while (unique.exists());
		return unique;
	}
}

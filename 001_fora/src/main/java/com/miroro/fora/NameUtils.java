package com.miroro.fora;

/**
 * File name helpers.
 */
public class NameUtils {

	/**
	 * Removes the last count extensions: ("words.idx.gz", 2) gives "words".
	 */
	public static String stripExtensions(String name, int count) {
		for (int i = 0; i < count; i++) {
			name = FileUtils.stripExtension(name);
		}
		return name;
	}
}

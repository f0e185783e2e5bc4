/*
 * Abstract base for index builders, holding a directory and an info file name. Callers open, add
 * words, then build or abort. normalizeKey gives subclasses a shared way to strip markers from
 * article text.
 */
package com.miroro.fora;

import java.io.IOException;
import java.util.regex.Pattern;

public abstract class IndexWriter {
	public String dir;
	public String infoFileName;

	// Removes $n$ markers
	private static final Pattern[] PATTERNS = {
			Pattern.compile("\\$[\\d]*\\$", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE)
	};
	/**
	 * Matched to PATTERNS by index.
	 */
	private static final String[] REPLACEMENTS = {
			""
	};

	public IndexWriter(String dir, String infoFileName) {
		this.dir = dir;
		this.infoFileName = infoFileName;
	}

	public abstract boolean open();

	public abstract void add(String word, String article) throws IOException;

	public abstract void abort();

	public abstract void build(ProgressListener p) throws IOException;

	/**
	 * Example: "word$12$" becomes "word". "$3$" would become empty, so the original "$3$" is
	 * returned. "$$" also matches, because the digits are optional.
	 */
	protected static String normalizeKey(String article) {
		String last = article;
		for (int i = 0; i < PATTERNS.length; i++) {
			article = PATTERNS[i].matcher(article).replaceAll(REPLACEMENTS[i]);
		}
		if(article.length() == 0 || article.equals(last)) {
			article = last;
		}
		return article;
	}

}

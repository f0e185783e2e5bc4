package com.miroro.fora;

import java.util.HashSet;

/**
 * A set of words given as char arrays, optionally compared without case.
 */
public class WordSet
{
	private final HashSet<String> words;
	private final boolean ignoreCase;
	private final CodePointHelper codePoints;

	public WordSet(LuceneVersion version, int size, boolean ignoreCase)
	{
		this.words = new HashSet<String>(size);
		this.ignoreCase = ignoreCase;
		this.codePoints = CodePointHelper.forVersion(version);
	}

	public boolean addChars(char[] chars)
	{
		return words.add(keyOf(chars));
	}

	public boolean contains(char[] chars)
	{
		return words.contains(keyOf(chars));
	}

	private String keyOf(char[] chars)
	{
		if (!ignoreCase) return new String(chars);
		StringBuilder sb = new StringBuilder(chars.length);
		for (int offset = 0; offset < chars.length; )
		{
			int cp = codePoints.codePointAt(chars, offset);
			sb.appendCodePoint(Character.toLowerCase(cp));
			offset += Character.charCount(cp);
		}
		return sb.toString();
	}
}

package com.miroro.fora;

/**
 * Reads code points from char arrays the way the given version does; from LUCENE_31 on a
 * surrogate pair counts as one code point, before that every char stands alone.
 */
public class CodePointHelper
{
	private final boolean surrogates;

	private CodePointHelper(boolean surrogates)
	{
		this.surrogates = surrogates;
	}

	public static CodePointHelper forVersion(LuceneVersion version)
	{
		return new CodePointHelper(version.isAtLeast(LuceneVersion.LUCENE_31));
	}

	public int codePointAt(char[] chars, int offset)
	{
		return surrogates ? Character.codePointAt(chars, offset) : chars[offset];
	}
}

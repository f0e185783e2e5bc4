package com.miroro.fora;

import java.util.List;

/**
 * A hunspell dictionary as PhraseLookup reads it: the stems (CharSet flags) and the prefix and
 * suffix rules (WordEntry) stored for a run of chars. Each lookup returns null when nothing
 * matches.
 */
public interface AffixDictionary
{
	LuceneVersion getVersion();

	boolean isIgnoreCase();

	List<CharSet> lookupWord(char[] word, int offset, int length);

	List<WordEntry> lookupPrefix(char[] word, int offset, int length);

	List<WordEntry> lookupSuffix(char[] word, int offset, int length);
}

package com.miroro.fora;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Finds dictionary words for a query by stripping prefixes and suffixes (affix rules) and looking
 * up what remains, to at most two nested affix steps.
 */
public class PhraseLookup
{
	private final AffixDictionary dictionary;
	/**
	 * Shared scratch buffer reused by collectMatches, so one instance must not be used from two
	 * threads at once.
	 */
	private final StringBuilder buffer = new StringBuilder();
	private CodePointHelper normalizer =
		CodePointHelper.forVersion(LuceneVersion.LUCENE_40);

	public PhraseLookup(AffixDictionary dictionary)
	{
		this.dictionary = dictionary;
	}

	/**
	 * Lookup and find hits on a word.
	 * @param word - The word to look up.
	 * @param length - The length of the query.
	 * @return the list of hits.
	 */
	public List lookup(char[] word, int length)
	{
		List hits = new ArrayList();
		WordSet wordSet =
			new WordSet(dictionary.getVersion(), 8, dictionary.isIgnoreCase());

		// The exact word comes first in the result, and it is recorded in wordSet so affix matches
		// that produce the same text are not added twice.
		if (dictionary.lookupWord(word, 0, length) != null)
		{
			hits.add(new LookupHit(word, length));
			wordSet.addChars(word);
		}

		// Affix matches are kept in the order found, and a later hit with the same chars as an
		// earlier one is dropped.
		for(LookupHit hit : (List<LookupHit>) findMatches(word, length, null, 0))
		{
			if (!wordSet.contains(hit.chars))
			{
				hits.add(hit);
				wordSet.addChars(hit.chars);
			}
		}

		return hits;
	}

	/**
	 * Find all phrases the include the subphrase.
	 * @param subphrase - The query to match.
	 * @param length - The length of the subphrase.
	 * @param allowedSeps - The allowed separators in a match.
	 * @param level - The current recursion depth.
	 * @return the list of matches.
	 */
	private List findMatches(
		char[] subphrase, int length, char[] allowedSeps, int level)
	{
		List stringMatches = new ArrayList();

		// Tries every suffix start, from the whole phrase down to its last char; for length 5 that
		// is offsets 0 to 4.
		for (int i = 0; i < length; i++)
		{
			List matches = dictionary.lookupSuffix(subphrase, i, length - i);

			if (matches != null)
			{
				for (WordEntry m : (List<WordEntry>) matches)
				{
					// A null allowedSeps (the top level) accepts every entry; nested levels only
					// accept separators from the parent entry's key chars.
					if (isInSet(m.getSeparator(), allowedSeps))
					{
						// Generate the new phrase
						int suffixStart = length - m.getTitle().length();
						String newPhrase = new StringBuilder().append(subphrase, 0, suffixStart).append(m.getSubtitle()).toString();
						char[] newPhraseChars = newPhrase.toCharArray();

						// Search the new phrase
						List newMatches = collectMatches(newPhraseChars, newPhrase.length(), m, level);

						// Add the suffix.
						for (LookupHit lm : (List<LookupHit>) newMatches)
						{
							lm.addSuffix(m);
						}

						// Add matches
						stringMatches.addAll(newMatches);
					}
				}
			}
		}

		// Prefix lengths run from length-1 down to 0, so the full phrase is never treated as a
		// prefix.
		for (int i = length - 1; i >= 0; i--)
		{
			List matches = dictionary.lookupPrefix(subphrase, 0, i);

			if (matches != null)
			{
				for (WordEntry m : (List<WordEntry>) matches)
				{
					if (isInSet(m.getSeparator(), allowedSeps))
					{
						// Replace the prefix
						int prefixEnd = m.getTitle().length();
						// Keeps the chars after the prefix; for length 7 and a title of length 3
						// this appends 4 chars starting at index 3.
						String newPhrase = new StringBuilder().append(m.getSubtitle()).append(subphrase, prefixEnd, length - prefixEnd).toString();
						char[] newPhraseChars = newPhrase.toCharArray();

						// Search the new phrase
						List newMatches = collectMatches(newPhraseChars, newPhrase.length(), m, level);

						// Add the prefix.
						for (LookupHit lm : (List<LookupHit>) newMatches)
						{
							lm.addPrefix(m);
						}

						// Add matches
						stringMatches.addAll(newMatches);
					}
				}
			}
		}

		return stringMatches;
	}

	/**
	 * Collect the dictionary words that match the phrase.
	 * @param subphrase - The query to match.
	 * @param length - The length of the subphrase.
	 * @param suffix - The affix that produced the phrase.
	 * @param level - The current recursion depth.
	 * @return the list of matches.
	 */
	public List collectMatches(
		char[] subphrase, int length, WordEntry suffix, int level)
	{
		// Lower-cases in place, so the caller's char array is changed; toChars writes back at the
		// same offset.
		if (dictionary.isIgnoreCase())
		{
			for (int offset = 0; offset < subphrase.length; )
			{
				int cp = Character.toLowerCase(normalizer.codePointAt(subphrase, offset));
				offset += Character.toChars(cp, subphrase, offset);
			}
		}

		buffer.setLength(0);
		buffer.append(subphrase, 0, length);
		// The affix regex sees only the first length chars, not the whole array.
		if (!suffix.matches(buffer))
		{
			return Collections.EMPTY_LIST;
		}

		// Make the list
		List matches = new ArrayList();

		List simpleContainers = dictionary.lookupWord(subphrase, 0, length);

		if (simpleContainers != null)
		{
			for (CharSet s : (List<CharSet>) simpleContainers)
			{
				// One hit is added for each container holding the separator, so the same phrase
				// can appear more than once here; lookup removes the duplicates.
				if (s.containsChar(suffix.getSeparator()))
				{
					matches.add(new LookupHit(subphrase, length));
				}
			}
		}

		// Recursion stops at level 2, so at most three affix steps are stacked on one word.
		if (suffix.isFlag() && level < 2)
		{
			List recurse = findMatches(subphrase, length, suffix.getKeyChars(), level + 1);
			matches.addAll(recurse);
		}

		return matches;
	}

	/**
	 * Both the set and the CharSet arrays must be sorted ascending for binarySearch to work.
	 */
	private boolean isInSet(char sep, char[] set)
	{
		return set == null || (Arrays.binarySearch(set, sep) >= 0);
	}
}

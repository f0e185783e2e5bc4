/*
 * A search result made of a word, a score and OR-able source flags, with helpers to keep a capped
 * sorted list, merge several lists, join words, and extract words. Equality and hashing use only
 * the word, so every duplicate check treats the same word with another score as already present.
 */
package com.miroro.fora;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A result word with its score and combined source flags.
 */
public class ResultMerger {
	public String word;
	public int score;
	public int flags;

	public ResultMerger(String word, int score, int flags) {
		this.word = word;
		this.score = score;
		this.flags = flags;
	}


	// Keeps the list sorted by score, holding at most max entries

	public static void addTopEntry(ArrayList list, int max, String word, int score, int flags) {
		// When the list is full, a new entry must score below the current last element. It is then
		// added and sorted, and the last element is dropped, so the size stays at max.
		if(list.size() >= max) {
			// Only add when it scores below the last entry
			if(score < ((ResultMerger)list.get(list.size() - 1)).score) {
				ResultMerger mergeEntry = new ResultMerger(word, score, flags);
				// A word already present is not added again, and the existing entry keeps its
				// score and flags.
				if(!list.contains(mergeEntry)) {
					// added at the end and sorted.
					list.add(mergeEntry);
					Collections.sort(list, ResultSorter.scoreComparator);
					// remove the last entry
					list.remove(list.size() - 1);
				}
			}
		} else {
			ResultMerger mergeEntry = new ResultMerger(word, score, flags);
			if(!list.contains(mergeEntry)) {
				list.add(mergeEntry);
				Collections.sort(list, ResultSorter.scoreComparator);
			}
		}
	}

	/**
	 * Concatenates the lists in order. The first occurrence of each word is kept, and later
	 * duplicates OR their flags into it; flags 1 and 4 give 5. The result shares objects with the
	 * inputs, so those flags change in place.
	 */
	public static ArrayList merge(ArrayList merger) {
		int count = 0;
		for (ArrayList list : (ArrayList<ArrayList>)merger) {
			count += list.size();
		}
		ArrayList result = new ArrayList(count);	
		for (Object listObj : merger) {
			ArrayList list = (ArrayList)listObj;
			for (ResultMerger word : (ArrayList<ResultMerger>)list) {
				if (result.contains(word)) {
					// collect sources...
					int index = result.indexOf(word);
					ResultMerger r = ((ResultMerger)result.get(index));
					r.flags |= word.flags;
				} else {
					result.add(word);
				}
			}
		}
		return result;
	}

	/**
	 * Words are separated by newlines with no trailing newline; the capacity guesses 16 characters
	 * per word.
	 */
	public static String join(ArrayList select) {
		StringBuilder b = new StringBuilder(select.size() * 0x10);
		for (int i = 0; i < select.size(); i++) {
			ResultMerger r = (ResultMerger)select.get(i);
			b.append(r.word);
			if(i != select.size() - 1) {
				b.append("\n");
			}
		}
		return b.toString();
	}

	/**
	 * Compares only the word; score and flags are ignored.
	 */
	public boolean equals(Object object) {
		if (this == object) return true;
		if (object == null || getClass() != object.getClass()) return false;
		ResultMerger mergeKey = (ResultMerger)object;
		if (word != null) {
			if (!word.equals(mergeKey.word)) return false;
		}
		else if (mergeKey.word != null) return false;
		return true;
	}

	public int hashCode() {
		return word != null ? word.hashCode() : 0;
	}

	public static String[] words(ResultMerger[] words) {
		String[] strings = new String[words.length];
		for (int i = 0; i < strings.length; i++) {
			strings[i] = words[i].word;
		}
		return strings;
	}
}

/*
 * Orders SearchEntry objects by natural String order of their word field.
 */
package com.miroro.fora;

import java.util.Comparator;

final class SearchEntryWordComparator implements Comparator<SearchEntry> {
	
	public int compare(SearchEntry arg0, SearchEntry arg1) {
		return arg0.word.compareTo(arg1.word);
	}
}

/*
 * Lets Arrays.sort order DictionaryState values by passing each state's dictionary to the owning
 * SortEntriesTask's comparator.
 */
package com.miroro.fora;

import java.util.Comparator;

class EntryComparatorAdapter implements Comparator { 
	final SortEntriesTask owner;

	EntryComparatorAdapter(SortEntriesTask owner) {
		this.owner = owner;
	}

	/**
	 * Only the dictionary field is compared; id and enabled just travel along with it.
	 */
	public int compareEntries(DictionaryState left, DictionaryState right) {
		return owner.comparator.compare(left.dictionary, right.dictionary);
	}

	@Override
	public int compare(Object left, Object right) {
		return compareEntries((DictionaryState) left, (DictionaryState) right);
	}
}

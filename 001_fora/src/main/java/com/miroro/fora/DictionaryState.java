package com.miroro.fora;

/** Information about the dictionary with inclusion flag. */
public class DictionaryState {
	public long id;
	public boolean enabled;
	/**
	 * May be null: SortEntriesTask fills it from findDictionary, which can find nothing.
	 */
	public Dictionary dictionary;

	DictionaryState(long id, boolean enabled, Dictionary dictionary) {
		this.id = id;
		this.enabled = enabled;
		this.dictionary = dictionary;
	}
}

/*
 * Sorts one profile's dictionaries with a caller-supplied comparator. It pairs each id with its
 * enabled flag in DictionaryState objects, sorts them, writes both parallel arrays back in the new
 * order, and notifies the manager.
 */
package com.miroro.fora;

import java.util.Arrays;
import java.util.Comparator;

class SortEntriesTask implements Runnable {
	final long id;
	final Comparator comparator;
	final DictionaryManager manager;

	SortEntriesTask(DictionaryManager manager, long id, Comparator comparator) {
		this.manager = manager;
		this.id = id;
		this.comparator = comparator;
	}

	@Override
	public void run() {
		int index = DictionaryProfile.indexOfId(manager.getProfiles(), id);
		if (index != -1) {
			DictionaryProfile profile = manager.getProfiles()[index];
			if (profile != null) {
				// Building state objects keeps each id and its enabled flag together while the
				// sort moves them.
				DictionaryState[] entries = new DictionaryState[profile.dictIds.length];
				for (int i = 0; i < entries.length; i++) {
					entries[i] = new DictionaryState(profile.dictIds[i], profile.enabled[i],
						manager.findDictionary(profile.dictIds[i]));
				}
				// Arrays.sort on objects is stable, so dictionaries that compare equal keep their
				// earlier order.
				Arrays.sort(entries, new EntryComparatorAdapter(this));
				long[] ids = new long[entries.length];
				boolean[] select = new boolean[entries.length];
				for (int i = 0; i < entries.length; i++) {
					ids[i] = entries[i].id;
					select[i] = entries[i].enabled;
				}
				// Both arrays are replaced together, so index i still pairs an id with its own
				// flag.
				profile.dictIds = ids;
				profile.enabled = select;
				manager.notifyChanged();
			}
		}
	}

}

/*
 * Abstract base for all dictionary kinds. Identity rests on a numeric id: equals and hashCode use
 * only the id, and the static array helpers (indexOf, append, removeAt, nonNull) match or copy
 * dictionaries without changing the arrays passed in. Subclasses supply loading, lookup and
 * metadata, and may override the default flags and folders.
 */
package com.miroro.fora;

import java.io.File;
import java.util.ArrayList;

public abstract class Dictionary {

	/**
	 * -1 marks an id not yet assigned; subclasses overwrite it.
	 */
	protected long id = -1;

	public Dictionary() {
	}
	
	/**
	 * Linear scan by id, returning the first match or -1. Every element and the argument must be
	 * non-null.
	 */
	public static int indexOf(Dictionary[] array, Dictionary dictionary) {
		int pos = -1;
		for (int i = 0; i < array.length; i++) {
			if(array[i].getId() == dictionary.getId()) {
				pos = i;
				break;
			}
		}
		return pos;
	}

	/**
	 * Returns a new array one longer with the dictionary last; the input array is left as it was.
	 */
	public static Dictionary[] append(Dictionary[] dictionaries, Dictionary dictionary) {
		Dictionary[] array = new Dictionary[dictionaries.length + 1];
		System.arraycopy(dictionaries, 0, array, 0, dictionaries.length);
		array[array.length - 1] = dictionary;
		return array;
	}

	/**
	 * Example: with length 4 and index 1, element 0 is copied, then elements 2 and 3 move to slots
	 * 1 and 2. The index must be in range.
	 */
	public static Dictionary[] removeAt(Dictionary[] filtered, int index) {
		Dictionary[] dictionaries = new Dictionary[filtered.length - 1];
		System.arraycopy(filtered, 0, dictionaries, 0, index);
		System.arraycopy(filtered, index + 1, dictionaries, index, filtered.length - index - 1);
		return dictionaries;
	}

	/**
	 * Keeps the original order of the non-null elements.
	 */
	public static Dictionary[] nonNull(Dictionary[] dictionaries) {
		ArrayList list = new ArrayList(dictionaries.length);
		for (Dictionary d : dictionaries) {
			if(d != null) {
				list.add(d);
			}
		}
		return (Dictionary[])list.toArray(new Dictionary[list.size()]);
	}

	public abstract boolean load();

	public abstract String getTypeName();

	public abstract String getName();
	
	public abstract String getDisplayName(boolean textOnly);
	public abstract String getDescription();
	
	public abstract int getArticleCount();

	public abstract void findMatches(ArrayList results, String query, int maxResults, int index);

	public abstract LabeledValues lookup(String[] articles, int index);

	public abstract ArticleFormatter getFormat();


	public abstract boolean isLoaded();

	public abstract String getLanguage2();

	public abstract void unload();

	public abstract void delete();

	public abstract boolean isGroup();

	public abstract String getAlternateName();

	public abstract File getDirectory();

	public File getParentFolder() {
		return null;
	}

	public DictionaryIndex getOptions() {
		return null;
	}

	public boolean isReadOnly() {
		return false;
	}

	public boolean isPrimary() {
		return false;
	}

	public boolean isDeletable() {
		return true;
	}

	/**
	 * Based only on the type name being exactly "Local".
	 */
	public boolean isLocal() { return "Local".equals(getTypeName()); }

	public long getId() {
		return id;
	}

	// Equality is based on the dictionary id.

	public boolean equals(Object another) {
		if (this == another) return true;
		if (another == null || getClass() != another.getClass()) return false;
		Dictionary that = (Dictionary)another;
		if (getId() != that.getId()) return false;
		return true;
	}

	/**
	 * Folds the 64-bit id into an int. The unassigned id -1 hashes to 0.
	 */
	public int hashCode() {
		return (int)(id ^ (id >>> 32));
	}

}

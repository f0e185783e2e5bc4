/*
 * Keeps a list of string keys, each with an int type, in the order set by a shared comparator, and
 * merges new keys in so that each key appears once. The addAll overloads all funnel into
 * addSorted, and namesOf reads the keys back in list order.
 */
package com.miroro.fora;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@SuppressWarnings({"unchecked"})
public class SortableEntry {

    public String key;
    public int type;

    public static Comparator comparator = new SortableKeyComparator();

    public SortableEntry(String key, int type) {
        this.key = key;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SortableEntry entry = (SortableEntry) o;
        // Equality and hashCode use the key alone; type plays no part.
        return key != null ? key.equals(entry.key) : entry.key == null;
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }

    public static void addAll(ArrayList wordsList, String[] suggestions, int weight) {
        for (String suggestion : suggestions) {
            addSorted(wordsList, new SortableEntry(suggestion, weight));
        }
    }
    public static void addAll(ArrayList wordsList, ArrayList wordsList2) {
        // Copies the second list to an array first, then merges its entries one by one into
        // wordsList.
        addAll(wordsList, (SortableEntry[]) wordsList2.toArray(new SortableEntry[wordsList2.size()]));
    }

    public static void addAll(ArrayList wordsList, SortableEntry[] wordsList2) {
        for (SortableEntry entry : wordsList2)
            addSorted(wordsList, entry);
    }

    // Inserts in sorted position; an existing equal entry keeps the lower weight
    public static void addSorted(ArrayList wordsList, SortableEntry entry) {
        // The list must already be sorted by comparator for binarySearch to work, and a match
        // means the comparator returns 0. A miss of -3 inserts at index 2, which keeps the order.
        int index = Collections.binarySearch(wordsList, entry, comparator);
        if (index >= 0) {
            SortableEntry word = (SortableEntry) wordsList.get(index);
            word.type = Math.min(word.type, entry.type);
        }
        else
            wordsList.add(-(index + 1), entry);
    }

    public static String[] namesOf(ArrayList variants) {
        String[] strings = new String[variants.size()];
        for (int i = 0; i < strings.length; i++)
            strings[i] = ((SortableEntry) variants.get(i)).key;
        return strings;
    }
}

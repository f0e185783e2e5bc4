package com.miroro.fora;

import java.util.Comparator;

/**
 * Orders entries by kind ascending, then by weight descending, then by word in natural String
 * order.
 */
final class EntryOrderComparator implements Comparator {
    public int compareEntries (SearchEntry o1, SearchEntry o2) {
        boolean condition1 = false;
        boolean condition2 = false;
        condition1 = (o1.kind < o2.kind);
        condition2 = (o2.kind < o1.kind);
        if (condition1) return -1;
        if (condition2) return 1;
        // higher weight sorts first
        condition1 = (o2.weight < o1.weight);
        condition2 = (o1.weight < o2.weight);
        if (condition1) return -1;
        if (condition2) return 1;
        return o1.word.compareTo (o2.word);
    }
    /**
     * Raw Comparator bridge; a non-SearchEntry argument throws ClassCastException.
     */
    public int compare (Object o1, Object o2) { return compareEntries ((SearchEntry) o1,(SearchEntry) o2); }
}

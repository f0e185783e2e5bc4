package com.miroro.fora;

import java.util.Comparator;

/**
 * Orders entries by kind ascending, then by count descending, then by word in natural String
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
        // higher count sorts first
        condition1 = (o2.count < o1.count);
        condition2 = (o1.count < o2.count);
        if (condition1) return -1;
        if (condition2) return 1;
        return o1.word.compareTo (o2.word);
    }
    /**
     * Raw Comparator bridge; a non-SearchEntry argument throws ClassCastException.
     */
    public int compare (Object o1, Object o2) { return compareEntries ((SearchEntry) o1,(SearchEntry) o2); }
}

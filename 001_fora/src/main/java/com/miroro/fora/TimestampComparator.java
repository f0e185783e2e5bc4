/*
 * Orders DictionaryProfile objects by createdOn ascending, so the oldest comes first.
 */
package com.miroro.fora;

import java.util.Comparator;

class TimestampComparator implements Comparator {
    final DictionaryManager store;

    TimestampComparator (DictionaryManager store) {
        this.store = store;
    }

    public int compareTimestamps (DictionaryProfile o1,DictionaryProfile o2) {
        long a = o1.createdOn;
        long b = o2.createdOn;
        // Compares explicitly instead of subtracting, because a long difference cast to int could
        // flip sign.
        if (a < b) {
            return -1;
        } else if (a > b) {
            return 1;
        } else {
            return 0;
        }
    }

    public int compare (Object o1,Object o2) { return compareTimestamps ((DictionaryProfile) o1,(DictionaryProfile) o2); }
}

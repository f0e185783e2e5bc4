/*
 * Orders IndexRecord objects by value, then kind, then flags, each ascending, and returns -1, 0 or
 * +1; compare casts both arguments, so any other type throws ClassCastException.
 */
package com.miroro.fora;

import java.util.Comparator;

final class IndexEntryComparator implements Comparator {

    public int compareEntries(IndexRecord a, IndexRecord b) {

        int valueA = a.value, valueB = b.value;
        int kindA = a.kind, kindB = b.kind;
        int flagA = a.flags, flagB = b.flags;

        return valueA < valueB? -1 : valueA > valueB? +1 :
               kindA < kindB? -1 : kindA > kindB? +1 :
               flagA < flagB? -1 : flagA > flagB? +1 : 0;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareEntries((IndexRecord) o1, (IndexRecord) o2);
    }
}

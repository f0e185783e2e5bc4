/*
 * Orders dictionary entries by name, ignoring case, and puts entries with equal names newest
 * first.
 */
package com.miroro.fora;

import java.util.Comparator;

final class NameComparator implements Comparator {
    public int compareNames(DictionaryInfo dictA, DictionaryInfo dictB) {
        int nameCompared = dictA.name.compareToIgnoreCase(dictB.name);
        long dateA = dictA.date;
        long dateB = dictB.date;
        if (nameCompared > 0) {
            return 1;
        }
        if (nameCompared < 0) {
            return -1;
        }
        // Words and words tie on name, so dates 200 and 100 put the entry dated 200 first.
        if (dateA > dateB) {
            return -1;
        }
        if (dateA < dateB) {
            return 1;
        }
        return 0;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareNames((DictionaryInfo) o1, (DictionaryInfo) o2);
    }
}

/*
 * Orders dictionary entries newest first by their date value, with equal dates comparing as 0.
 * Dates 200 and 100 give -1, putting 200 ahead.
 */
package com.miroro.fora;

import java.util.Comparator;

final class DateDescComparator implements Comparator {
    public int compareDates(DictionaryInfo dictA, DictionaryInfo dictB) {
        long dateA = dictA.date;
        long dateB = dictB.date;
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
        return compareDates((DictionaryInfo) o1, (DictionaryInfo) o2);
    }
}

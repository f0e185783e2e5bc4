/*
 * Orders Dictionary objects by the controller's compareDictionaries, optionally reversed, with the
 * name as a tie-breaker.
 */
package com.miroro.fora;

import java.util.Comparator;

class EntryComparator implements Comparator {

    final boolean descending;
    final DictionaryController frame;

    EntryComparator(DictionaryController frame, boolean descending) {
        this.frame = frame;
        this.descending = descending;
    }

    public int compareEntries(Dictionary d1, Dictionary d2) {
        final int raw = frame.compareDictionaries(d1, d2);
        // The raw result is reduced to -1, 0 or 1 before any flip; for example, raw 7 with
        // descending set gives -1.
        final int sign = (raw > 0) ? 1 : ((raw < 0) ? -1 : 0);
        // Ties fall back to name order, which stays ascending even when descending is set.
        return (sign != 0) ? (this.descending ? (-sign) : sign) : d1.getName().compareTo(d2.getName());
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareEntries((Dictionary) arg0, (Dictionary) arg1);
    }
}

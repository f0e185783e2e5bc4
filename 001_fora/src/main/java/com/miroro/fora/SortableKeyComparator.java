/*
 * Orders SortableEntry objects by key using String.compareTo, so the ordering is case-sensitive.
 */
package com.miroro.fora;

import java.util.Comparator;

final class SortableKeyComparator implements Comparator {
    public int compareNames (SortableEntry o1,SortableEntry o2) { return o1.key.compareTo (o2.key); }
    public int compare (Object o1,Object o2) { return compareNames ((SortableEntry) o1,(SortableEntry) o2); }
}

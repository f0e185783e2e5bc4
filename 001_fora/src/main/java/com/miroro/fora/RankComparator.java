/*
 * Orders RankedItem objects by rank ascending. Equal ranks compare as 0, so a stable sort keeps
 * them in their prior order.
 */
package com.miroro.fora;

import java.util.Comparator;

final class RankComparator implements Comparator {
    public int compareRanks (RankedItem o1, RankedItem o2) {
        boolean condition1 = false;
        boolean condition2 = false;
        condition1 = (o1.rank < o2.rank);
        condition2 = (o2.rank < o1.rank);
        if (condition1) return -1;
        if (condition2) return 1;
        return 0;
    }
    public int compare (Object o1, Object o2) { return compareRanks ((RankedItem) o1,(RankedItem) o2); }
}

/*
 * Orders ResultSorter objects by score ascending, then by String.compareTo on the text;
 * sortByQuery uses it after storing each entry's distance to the query as its score.
 */
package com.miroro.fora;

import java.util.Comparator;

final class QueryDistanceComparator implements Comparator {
    public QueryDistanceComparator() {
    }

    public int compareByRank(ResultSorter first, ResultSorter second) {
        int firstScore = first.score;
        int secondScore = second.score;
        if (firstScore != secondScore){
            return firstScore < secondScore ? -1 : (firstScore > secondScore ? 1 : 0);
        }else {
            return first.text.compareTo(second.text);
        }
    }

    public int compare(Object first, Object second) {
        return this.compareByRank((ResultSorter)first, (ResultSorter)second);
    }
}

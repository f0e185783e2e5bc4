/*
 * Orders ResultMerger objects by score ascending, so the lowest score comes first; equal scores
 * fall back to String.compareTo on the words, so score 2 "zeta" precedes score 3 "alpha".
 */
package com.miroro.fora;

import java.util.Comparator;

final class MergedScoreComparator implements Comparator {
    public MergedScoreComparator() {
    }

    public int compareByScore(ResultMerger first, ResultMerger second) {
        int firstScore = first.score;
        int secondScore = second.score;
        if (firstScore != secondScore){
            return firstScore < secondScore ? -1 : (firstScore > secondScore ? 1 : 0);
        }else {
            return first.word.compareTo(second.word);
        }
    }

    public int compare(Object first, Object second) {
        return this.compareByScore((ResultMerger)first, (ResultMerger)second);
    }
}

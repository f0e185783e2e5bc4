/*
 * Orders ResultMerger objects by word length, shorter first, and breaks ties with String.compareTo
 * on the words; for example "cat" precedes "apple", and "bat" precedes "cat".
 */
package com.miroro.fora;

import java.util.Comparator;

final class LengthComparator implements Comparator {
    public LengthComparator() {
    }

    public int compareByLength(ResultMerger first, ResultMerger second) {
        int firstLength = first.word.length();
        int secondLength = second.word.length();
        if (firstLength != secondLength){
            return firstLength < secondLength ? -1 : (firstLength > secondLength ? 1 : 0);
        }else {
            return first.word.compareTo(second.word);
        }
    }

    public int compare(Object first, Object second) {
        return this.compareByLength((ResultMerger)first, (ResultMerger)second);
    }
}

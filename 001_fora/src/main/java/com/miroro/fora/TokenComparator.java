package com.miroro.fora;

import java.util.Comparator;

/**
 * Orders hits by their text only, matching the sorted order result keeps.
 */
class TokenComparator implements Comparator {
    final DictionaryIndex owner;

    TokenComparator(DictionaryIndex n) {
        owner = n;
    }

    public int compareTokens(SearchHit a, SearchHit b) {
        return a.text.compareTo(b.text);
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        // Throws ClassCastException if given anything but SearchHit objects.
        return compareTokens((SearchHit)obj1, (SearchHit)obj2);
    }
}

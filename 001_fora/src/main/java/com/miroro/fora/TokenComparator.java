/*
 * Orders SearchEntry objects by their word string, giving the order searchInternal needs for its
 * binary-search insertion into sorted results.
 */
package com.miroro.fora;

import java.util.Comparator;

class TokenComparator implements Comparator {
    final DictionaryIndex owner;

    TokenComparator(DictionaryIndex n) {
        owner = n;
    }

    public int compareTokens(SearchEntry a, SearchEntry b) {
        return a.word.compareTo(b.word);
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        // Throws ClassCastException if given anything but SearchEntry objects.
        return compareTokens((SearchEntry)obj1, (SearchEntry)obj2);
    }
}

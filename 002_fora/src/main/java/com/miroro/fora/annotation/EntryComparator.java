package com.miroro.fora.annotation;

import java.util.Comparator;

/**
 * Orders entries by exactness, the closest match first and unmatched entries last.
 */
public final class EntryComparator implements Comparator<DictionaryEntry> {

    @Override
    public final int compare(DictionaryEntry a, DictionaryEntry b) {
        return b.getExactness() - a.getExactness();
    }
}

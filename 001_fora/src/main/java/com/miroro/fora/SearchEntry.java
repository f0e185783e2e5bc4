package com.miroro.fora;

import java.util.Comparator;

/**
 * One full-text hit: the headword line, the tokens that matched, the index of the query
 * combination that found it (0 is the query as typed) and its count, summed when the same line is
 * found again.
 */
public class SearchEntry {
    public static final Comparator BY_TOKEN = new SearchEntryWordComparator();

    public String word;
    public String[] parts;
    public int kind;
    public int count;

    public SearchEntry(String word, String[] parts, int kind, int count) {
        this.word = word;
        this.parts = parts;
        this.kind = kind;
        this.count = count;
    }
}

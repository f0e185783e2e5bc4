package com.miroro.fora;

/**
 * A fuzzy search in one dictionary, with the number of words kept per kind of match.
 */
public class FuzzyQuery {
    public String query;
    public long dictionaryId;
    public int fuzzy = 20;
    public int phrases = 20;
    public int prefixes = 20;
    public int infixes = 20;
    public int suffixes = 20;

    public FuzzyQuery(String query, long dictionaryId) {
        this.query = query;
        this.dictionaryId = dictionaryId;
    }
}

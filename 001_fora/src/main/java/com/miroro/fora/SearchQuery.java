package com.miroro.fora;

/**
 * One combination of candidate tokens for the full-text search.
 */
public class SearchQuery {
    public String[] words;

    public SearchQuery(String[] words) {
        this.words = words;
    }
}

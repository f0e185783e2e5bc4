package com.miroro.fora;

/**
 * A full-text search: the query, the dictionaries to search (null for the current profile),
 * whether a phrase pass comes before a free pass, whether the phrase must stand in order, whether
 * the free pass may follow and be announced, and how many documents one query may collect.
 */
public class FullTextRequest {
    public String query;
    public String message;
    public long[] requestedIds = null;
    public boolean twoPass = true;
    public boolean strict = false;
    public boolean fallbackEnabled = true;
    public boolean announceFallback = true;
    public int limit = 1000;

    public FullTextRequest(String query) {
        this.query = query;
        this.message = "Full-text search: " + query;
    }
}

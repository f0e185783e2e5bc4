package com.miroro.fora;

/**
 * An article lookup: the query, the lookup flags passed to Dictionary.lookup (1 direct, 2-32 the
 * extended matches, 64 multi-word), whether the results are hidden for the popup, the
 * dictionaries to search (null for all enabled ones) and how many dictionaries may give a result.
 * The popup also marks its requests compact and without full-text search; the lookup itself does
 * not read those two.
 */
public class LookupRequest {
    public String query;
    public String message;
    public int flags = 127;
    public boolean popup = false;
    public boolean compact = false;
    public boolean fullText = false;
    public long[] ids = null;
    public int limit = Integer.MAX_VALUE;

    public LookupRequest(String query) {
        this.query = query;
        this.message = "Lookup: " + query;
    }
}

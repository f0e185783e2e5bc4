package com.miroro.fora;

/**
 * A wildcard or regular-expression search in one dictionary. caseSensitive is handed to
 * TextUtils.compileGlob as treatAllAsGlob. The search stops with "Too many results" at limit.
 */
public class PatternRequest {
    public String glob;
    public boolean caseSensitive;
    public long dictionaryId;
    public int capacity = 256;
    public int limit = 1000;

    public PatternRequest(String glob, boolean caseSensitive, long dictionaryId) {
        this.glob = glob;
        this.caseSensitive = caseSensitive;
        this.dictionaryId = dictionaryId;
    }
}

package com.miroro.fora;

/**
 * A suggestion request while typing: the query and the suggestion flags of
 * DictionaryIndex.addSuggestions (1 prefix, 2-32 the extended index, 64 multi-word).
 */
public class SuggestRequest {
    public String query;
    public String message;
    public int flags = 127;

    public SuggestRequest(String query) {
        this.query = query;
        this.message = "Suggest: " + query;
    }
}

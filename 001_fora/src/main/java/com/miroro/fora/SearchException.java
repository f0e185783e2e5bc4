package com.miroro.fora;

/**
 * An expected end of a full-text search, such as a missing text index or an empty query.
 */
public class SearchException extends Exception {
    public SearchException(String message) {
        super(message);
    }
}

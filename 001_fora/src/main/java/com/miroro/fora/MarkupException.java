package com.miroro.fora;

/**
 * Thrown by MarkupReader when the markup is not well formed.
 */
public class MarkupException extends Exception {

    public MarkupException(String message, Throwable cause) {
        super(message, cause);
    }
}

package com.miroro.fora;

import java.io.IOException;

/**
 * Thrown when a compressed stream cannot be decoded, for example when its header is not gzip.
 */
public class DecodeException extends IOException {

    public DecodeException(String message) {
        super(message);
    }
}

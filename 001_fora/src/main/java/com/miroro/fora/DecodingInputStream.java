package com.miroro.fora;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Reads a whole gzip stream from the start. A dictzip (.dz) file is a gzip file whose extra field
 * is skipped, so it reads the same way.
 */
public class DecodingInputStream extends FilterInputStream {

    public DecodingInputStream(InputStream source) throws DecodeException {
        super(null);
        try {
            in = new GZIPInputStream(source, 32768);
        } catch (IOException e) {
            throw new DecodeException(e.getMessage());
        }
    }
}

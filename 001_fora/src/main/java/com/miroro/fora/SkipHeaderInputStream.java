package com.miroro.fora;

import java.io.IOException;
import java.io.InputStream;

import org.apache.tools.bzip2.CBZip2InputStream;

/**
 * Decodes a bzip2 stream whose "BZ" magic the caller has already skipped. Concatenated streams, as
 * in multistream dumps, are read to the end.
 */
public class SkipHeaderInputStream extends CBZip2InputStream {

    public SkipHeaderInputStream(InputStream in) throws IOException {
        super(in, true);
    }
}

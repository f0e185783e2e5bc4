package com.miroro.fora;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class SafeBufferedReader extends BufferedReader {

    public SafeBufferedReader(Reader in, int sz) {
        super(in, sz);
    }

    @Override
    public String readLine() throws IOException {
        // Same as BufferedReader.readLine, with the result passed through StringUtils.removeBom.
        String bomRemoved = StringUtils.removeBom(super.readLine());
        return bomRemoved;
    }
}

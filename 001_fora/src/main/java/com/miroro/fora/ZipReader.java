package com.miroro.fora;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads a zip stream entry by entry; read() returns the bytes of the current entry.
 */
public class ZipReader extends ZipInputStream {

    public ZipReader(InputStream in) {
        super(in);
    }

    @Override
    protected ZipEntry createZipEntry(String name) {
        return new ZipEntryInfo(name);
    }

    /**
     * Moves to the next entry, or returns null after the last one.
     */
    @Override
    public ZipEntryInfo getNextEntry() throws IOException {
        return (ZipEntryInfo) super.getNextEntry();
    }
}

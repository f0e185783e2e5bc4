package com.miroro.fora;

import java.util.zip.ZipEntry;

/**
 * One entry of a zip stream read by ZipReader.
 */
public class ZipEntryInfo extends ZipEntry {

    public ZipEntryInfo(String name) {
        super(name);
    }
}

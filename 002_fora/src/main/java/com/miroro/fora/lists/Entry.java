package com.miroro.fora.lists;

/**
 * A named address: a bookmark or a search engine.
 */
public final class Entry {
    public String name;
    public String url;

    public Entry(String name, String url) {
        this.name = name;
        this.url = url;
    }
}

package com.miroro.fora.ui;

import com.miroro.fora.DictionaryFile;

/**
 * Window position and size, stored as strings under the keys x, y, width and height.
 */
public class WindowBounds {
    public void writeTo(DictionaryFile dictionary) {
        dictionary.putValue("x", String.valueOf(left));
        dictionary.putValue("y", String.valueOf(top));
        dictionary.putValue("width", String.valueOf(width));
        dictionary.putValue("height", String.valueOf(height));
    }

    /**
     * Missing keys default to 100,100 and 640x480; a non-numeric value throws
     * NumberFormatException.
     */
    public void readFrom(DictionaryFile dictionary) {
        left = Integer.parseInt(dictionary.getValue("x", "100"));
        top = Integer.parseInt(dictionary.getValue("y", "100"));
        width = Integer.parseInt(dictionary.getValue("width", "640"));
        height = Integer.parseInt(dictionary.getValue("height", "480"));
    }

    public int left;
    public int top;
    public int width;
    public int height;
}

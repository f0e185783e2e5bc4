/*
 * Holds a window's position and size, and converts it to and from the x, y, width and height
 * properties of a DictionaryFile.
 */
package com.miroro.fora.ui;

import com.miroro.fora.DictionaryFile;

public class WindowBounds {
    public void writeTo(DictionaryFile dictionary) {
        dictionary.setProperty("x", String.valueOf(left));
        dictionary.setProperty("y", String.valueOf(top));
        dictionary.setProperty("width", String.valueOf(width));
        dictionary.setProperty("height", String.valueOf(height));
    }

    public void readFrom(DictionaryFile dictionary) {
        // Missing keys give a 640 by 480 window at 100, 100. A non-numeric value makes parseInt
        // throw, and start catches that and discards the bounds.
        left = Integer.parseInt(dictionary.get("x", "100"));
        top = Integer.parseInt(dictionary.get("y", "100"));
        width = Integer.parseInt(dictionary.get("width", "640"));
        height = Integer.parseInt(dictionary.get("height", "480"));
    }

    public int left;
    public int top;
    public int width;
    public int height;
}

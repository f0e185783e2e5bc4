package com.miroro.fora.browser2;

/* Converts a piece of text into another form. */
public interface TextTransform {
    public String transform(String originalText);
}

package com.miroro.fora;

/**
 * Turns a string into the chars a text matcher works on.
 */
abstract class CharExtractor {

    public abstract char[] toChars(String s);
}

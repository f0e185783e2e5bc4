/*
 * Supplies CharExtractor's toChars by copying the string into a char array.
 */
package com.miroro.fora;

class CharArrayConverter extends CharExtractor {

    CharArrayConverter() {
        super();
    }

    @Override
    public char[] toChars(final String s) {
        return s.toCharArray();
    }
}

/*
 * Wraps the given text in HTML bold tags.
 */
package com.miroro.fora;

final class TextWrapper implements TextTransformer {

    @Override
    public String decode(final String s) {
        return "<b>" + s + "</b>";
    }
}

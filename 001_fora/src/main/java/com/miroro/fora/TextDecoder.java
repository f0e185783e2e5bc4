/*
 * Transforms text by handing it to Localizer.localize and returning the result.
 */
package com.miroro.fora;

final class TextDecoder implements TextTransformer {

    @Override
    public String decode(final String s) {
        return Localizer.localize(s);
    }
}

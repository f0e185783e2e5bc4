/*
 * Puts an HTML bullet entity and a space before the text.
 */
package com.miroro.fora;

final class BulletPrefixer implements TextTransformer {

    @Override
    public String decode(final String s) {
        return "&bull; " + s;
    }
}

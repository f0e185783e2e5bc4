/*
 * Replaces the match with group 2 inside bold tags.
 */
package com.miroro.fora;

final class SecondGroupFormatter implements MatchFormatter {

    @Override
    public String format(final String[] groups) {
        return "<b>" + groups[2] + "</b>";
    }
}

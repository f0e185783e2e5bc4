/*
 * Wraps group 1 in parentheses after deleting every pipe character in it.
 */
package com.miroro.fora;

final class ParenthesisFormatter implements MatchFormatter {

    @Override
    public String format(final String[] groups) {
        return "(" + groups[1].replaceAll("\\|", "") + ")";
    }
}

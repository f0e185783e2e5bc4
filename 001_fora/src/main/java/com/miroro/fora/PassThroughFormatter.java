/*
 * Replaces the whole match with capture group 1 as it stands.
 */
package com.miroro.fora;

final class PassThroughFormatter implements MatchFormatter {

    @Override
    public String format(final String[] groups) {
        return groups[1];
    }
}

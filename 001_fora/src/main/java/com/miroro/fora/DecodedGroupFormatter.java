/*
 * Replaces the match with group 1 passed through Localizer.localize.
 */
package com.miroro.fora;

final class DecodedGroupFormatter implements MatchFormatter {

    @Override
    public String format(final String[] groups) {
        return Localizer.localize(groups[1]);
    }
}

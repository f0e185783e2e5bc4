/*
 * Makes an HTML anchor with group 1 as the href and group 2 as the text.
 */
package com.miroro.fora;

final class ExternalLinkFormatter implements MatchFormatter {

    @Override
    public String format(final String[] groups) {
        return "<a href=\"" + groups[1] + "\">" + groups[2] + "</a>";
    }
}

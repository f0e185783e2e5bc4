/*
 * Makes an HTML anchor whose href and text are both group 1.
 */
package com.miroro.fora;

final class UrlLinkFormatter implements MatchFormatter {

    @Override
    public String format(final String[] groups) {
        return "<a href=\"" + groups[1] + "\">" + groups[1] + "</a>";
    }
}

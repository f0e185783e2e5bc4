/*
 * Links to group 2 and shows groups 1, 2 and 3 joined as the link text.
 */
package com.miroro.fora;

final class PrefixedLinkFormatter implements MatchFormatter {

    @Override
    public String format(final String[] groups) {
        return "<a href=\"bword://" + groups[2] + "\">" + groups[1] + groups[2] + groups[3] + "</a>";
    }
}

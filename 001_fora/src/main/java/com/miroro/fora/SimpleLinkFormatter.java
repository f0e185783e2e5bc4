/*
 * Renders a target and label pair as a bword link, cutting a '#section' tail from the target
 * unless the '#' comes first.
 */
package com.miroro.fora;

final class SimpleLinkFormatter implements MatchFormatter {

    @Override
    public String format(final String[] groups) {
        String target = groups[1];
        String label = groups[2];
        final int index = target.indexOf("#");
        if (index != -1 && index != 0) {
            target = target.substring(0, index);
        }
        // A blank label shows the cut target instead, and a label containing [, ], {, }, |, < or >
        // has those characters removed.
        if (label.trim().length() == 0) {
            label = target;
        }
        if (!WikiTextCleaner.wordPattern.matcher(label).matches()) {
            label = WikiTextCleaner.nonWordPattern.matcher(label).replaceAll("");
        }
        return "<a href=\"bword://" + target + "\">" + label + "</a>";
    }
}

/*
 * Renders a namespace, target and label triple as a bword link to the target. A namespace listed
 * in WikiTextCleaner.namespaces is left out of the shown text, and a '#section' tail is cut from
 * the target.
 */
package com.miroro.fora;

final class NamespaceLinkFormatter implements MatchFormatter {

    @Override
    public String format(final String[] groups) {
        String namespace = groups[1];
        String target = groups[2];
        String label = groups[3];
        if (WikiTextCleaner.namespaces.contains(namespace.toLowerCase())) {
            namespace = null;
        }
        final int index = target.indexOf("#");
        if (index != -1 && index != 0) {
            target = target.substring(0, index);
        }
        // A blank label falls back to the cut target, so 'w', 'Foo#Bar' and '' show as 'Foo'.
        if (label.trim().length() == 0) {
            label = target;
        }
        // A label holding any of [, ], {, }, |, < or > loses those characters.
        if (!WikiTextCleaner.wordPattern.matcher(label).matches()) {
            label = WikiTextCleaner.nonWordPattern.matcher(label).replaceAll("");
        }
        return "<a href=\"bword://" + target + "\">" + ((namespace != null) ? (namespace + ":") : "") + label + "</a>";
    }
}

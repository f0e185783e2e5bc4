/*
 * Builds a bword link from groups 1 and 2 as namespace and target, leaving known namespaces out of
 * the shown text.
 */
package com.miroro.fora;

final class BareLinkFormatter implements MatchFormatter {

    @Override
    public String format(final String[] groups) {
        String namespace = groups[1];
        String target = groups[2];
        if (WikiTextCleaner.namespaces.contains(namespace.toLowerCase())) {
            namespace = null;
        }
        final int index = target.indexOf("#");
        // A leading '#' is kept, so '#Plot' stays whole, while 'Foo#Plot' becomes 'Foo'.
        if (index != -1 && index != 0) {
            target = target.substring(0, index);
        }
        return "<a href=\"bword://" + target + "\">" + ((namespace != null) ? (namespace + ":") : "") + target + "</a>";
    }
}

/*
 * Returns group 1 with each pipe replaced by a hyphen.
 */
package com.miroro.fora;

final class PipeToHyphenFormatter implements MatchFormatter {

    @Override
    public String format(final String[] groups) {
        return groups[1].replaceAll("\\|", "-");
    }
}

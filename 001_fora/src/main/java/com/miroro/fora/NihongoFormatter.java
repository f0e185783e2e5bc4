/*
 * Formats pipe-separated nihongo fields. 'A|B|C' gives 'A (B C)', or 'C (B)' when A is blank,
 * 'A|B' gives 'A (B)', and fields after the third are ignored.
 */
package com.miroro.fora;

final class NihongoFormatter implements MatchFormatter {

    @Override
    public String format(final String[] groups) {
        final String[] split = groups[1].split("\\|");
        if (split.length > 2) {
            if (split[0].trim().length() != 0) {
                return split[0] + " (" + split[1] + " " + split[2] + ")";
            }
            return split[2] + " (" + split[1] + ")";
        }
        else if (split.length > 1) {
            return split[0] + " (" + split[1] + ")";
        }
        else if (split.length == 1) {
            return split[0];
        }
        return groups[1];
    }
}

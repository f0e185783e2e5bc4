/*
 * Turns a pipe-separated date match into up to three dash-joined fields, with a dagger in front
 * when the whole match mentions death. For example, '1950|3|2' gives '1950-3-2', and fields after
 * the third are dropped.
 */
package com.miroro.fora;

final class DashSeparatedFormatter implements MatchFormatter {

    @Override
    public String format(final String[] groups) {
        final String s = groups[0].toLowerCase().contains("death") ? "\u2020 " : "";
        final String[] split = groups[1].split("\\|");
        if (split.length > 2) {
            return s + split[0] + "-" + split[1] + "-" + split[2];
        }
        if (split.length > 1) {
            return s + split[0] + "-" + split[1];
        }
        if (split.length == 1) {
            return s + split[0];
        }
        return s + groups[1];
    }
}

package com.miroro.fora.util;

/**
 * Text helpers for labels, titles and queries.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /**
     * Text for an SWT label: '&' is doubled so that it is shown and not taken as a mnemonic.
     * @param text any text, null gives ""
     * @return label text
     */
    public static String toLabelText(String text) {
        return text == null ? "" : text.replace("&", "&&");
    }

    /**
     * Cuts a text to at most the given length, ending with ".." when it was cut.
     * @param text text to cut
     * @param length maximal length, at least 2
     * @return shortened text
     */
    public static String shorten(String text, int length) {
        if (text == null)
            return "";
        if (text.length() <= length)
            return text;
        return text.substring(0, length - 2) + "..";
    }

    /**
     * A tab caption: the text on one line, cut to 32 characters.
     * @param text title or address
     * @return caption
     */
    public static String shorten(String text) {
        return shorten(normalize(text), 32);
    }

    /**
     * Removes one trailing separator, if the text ends with it.
     * @param text text
     * @param separator separator
     * @return text without the trailing separator
     */
    public static String stripTrailing(String text, String separator) {
        if (!separator.isEmpty() && text.endsWith(separator))
            return text.substring(0, text.length() - separator.length());
        return text;
    }

    /**
     * Trims the text and joins every run of whitespace into one space.
     * @param text any text, null gives ""
     * @return normalized text
     */
    public static String normalize(String text) {
        return text == null ? "" : text.trim().replaceAll("\\s+", " ");
    }

    /**
     * A query as an HTML title: normalized and escaped.
     * @param text query
     * @return HTML text
     */
    public static String formatTitle(String text) {
        return normalize(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    /**
     * Splits a text into its whitespace-separated pieces.
     * @param text text
     * @return pieces, none empty
     */
    public static String[] split(String text) {
        String normalized = normalize(text);
        return normalized.isEmpty() ? new String[0] : normalized.split(" ");
    }

    /**
     * Trims a piece of text and removes the quotes, brackets and punctuation around it.
     * @param text piece of text
     * @return cleaned piece, possibly empty
     */
    public static String clean(String text) {
        String quotes = "\"'()[]{}<>";
        String trailing = ".,;:!?";
        String s = text.trim();
        int start = 0;
        int end = s.length();
        while (start < end && quotes.indexOf(s.charAt(start)) != -1)
            start++;
        while (end > start && (quotes.indexOf(s.charAt(end - 1)) != -1
                || trailing.indexOf(s.charAt(end - 1)) != -1))
            end--;
        return s.substring(start, end);
    }
}

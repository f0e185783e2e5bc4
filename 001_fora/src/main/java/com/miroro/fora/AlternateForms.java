package com.miroro.fora;

import java.util.Locale;

/**
 * Phonetic keys of English headwords for the extended index (American Soundex): the primary key,
 * never null ("" for a word without Latin letters), and null in the alternate key's slot, since
 * Soundex gives one key only.
 */
public class AlternateForms {

    /** Soundex digit of each letter A..Z; '0' for vowels and Y, '-' for H and W. */
    private static final String CODES = "0123012-02245501262301-202";

    public static String[] alternateForms(String word) {
        String letters = word.toUpperCase(Locale.ENGLISH).replaceAll("[^A-Z]", "");
        if (letters.length() == 0) return new String[] { "", null };
        StringBuilder key = new StringBuilder(4).append(letters.charAt(0));
        char last = CODES.charAt(letters.charAt(0) - 'A');
        for (int i = 1; i < letters.length() && key.length() < 4; i++) {
            char code = CODES.charAt(letters.charAt(i) - 'A');
            if (code == '-') continue;
            if (code != '0' && code != last) key.append(code);
            last = code;
        }
        while (key.length() < 4) key.append('0');
        return new String[] { key.toString(), null };
    }
}

/*
 * Checks a code made of three base-32 parts: it is valid only when the first and third values,
 * XORed together, equal the second.
 */
package com.miroro.fora;

import java.util.Locale;

public class CodeChecker {
    public static boolean isValid(String orig) {
        try {
            char[] origChars = orig.toCharArray();
            StringBuilder builder = new StringBuilder(origChars.length);
            for (char c : origChars) {
                if (Character.isLetterOrDigit(c) || c == '#') {
                    builder.append(c);
                }
            }
            // Only letters, digits and the separator are kept, so spaces and dashes are ignored.
            // Fewer than three parts, or null input, throws and yields false.
            String[] parts = builder.toString().toUpperCase(Locale.ENGLISH).split(new String(new char[]{35}));
            return Math.abs(parseBase32(parts[0]) ^ parseBase32(parts[2])) == parseBase32(parts[1]);
        } catch (Exception e) {
            return false;
        }
    }

    private static long parseBase32(String s) {
        long num = 0L;
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Digits map A..Z to 0..25 and 2..7 to 26..31, so BA is 1*32 + 0 = 32. Parts B, D, C
            // pass, since 1 XOR 2 = 3.
            int pos = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(chars[i]);
            num = (long) (((double) num) + (((double) pos) * Math.pow(32.0d, (double) ((chars.length - 1) - i))));
        }
        return num;
    }
}

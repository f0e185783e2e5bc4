package com.miroro.fora;

/**
 * Diacritic folding for the extended and full-text indexes: Greek accents through AccentFolder,
 * then every other combining mark dropped after canonical decomposition. The index build and the
 * queries use this same function, so "café" and "cafe" meet under one key.
 */
public class Normalizer {

    public static String normalize(String s) {
        String folded = AccentFolder.fold(s);
        String decomposed = java.text.Normalizer.normalize(folded, java.text.Normalizer.Form.NFD);
        StringBuilder sb = new StringBuilder(decomposed.length());
        for (int i = 0; i < decomposed.length(); i++) {
            char c = decomposed.charAt(i);
            if (Character.getType(c) != Character.NON_SPACING_MARK) sb.append(c);
        }
        return java.text.Normalizer.normalize(sb, java.text.Normalizer.Form.NFC);
    }
}

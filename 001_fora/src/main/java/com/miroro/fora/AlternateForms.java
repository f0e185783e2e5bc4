package com.miroro.fora;

import org.apache.commons.codec.language.DoubleMetaphone;

/**
 * Phonetic keys of English headwords for the extended index (Double Metaphone): the primary key,
 * never null, and the alternate key, or null when it equals the primary one.
 */
public class AlternateForms {

    private static final DoubleMetaphone ENCODER = new DoubleMetaphone();

    public static String[] alternateForms(String word) {
        String primary = ENCODER.doubleMetaphone(word);
        String alternate = ENCODER.doubleMetaphone(word, true);
        if (primary == null) primary = "";
        if (alternate != null && alternate.equals(primary)) alternate = null;
        return new String[] { primary, alternate };
    }
}

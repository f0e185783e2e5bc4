package com.miroro.fora;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class StemmerTest {

    @Test
    void stemmersAreChosenByLanguage() {
        assertTrue(Arrays.asList(Stemmer.stem("running", "en")).contains("run"));
        assertTrue(Arrays.asList(Stemmer.stem("bücher", "DE")).contains("buch"));
        assertTrue(Arrays.asList(Stemmer.stem("chevaux", "fr")).contains("cheval"));
        assertEquals(0, Stemmer.stem("running", "xx").length);
    }
}

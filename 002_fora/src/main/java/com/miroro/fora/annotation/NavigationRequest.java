package com.miroro.fora.annotation;

import com.miroro.fora.settings.AppSettings;

import java.util.Locale;

/**
 * A lookup request: the query and the candidate words to try, in order, with their ranks.
 */
public final class NavigationRequest {
    public String word;
    public AppSettings session;
    public Locale locale;
    public String[] words;
    public String[] candidates;
    public int[] ranks;

    public NavigationRequest(AppSettings session, String word) {
        this(session, word, false);
    }

    /**
     * Lower-cases the query and, unless it is an exact headword, adds its stems as further
     * candidates when the UseStemmer setting is on.
     * @param session settings
     * @param word query text
     * @param exact true when the word is a headword picked from the suggestions
     */
    public NavigationRequest(AppSettings session, String word, boolean exact) {
        this.word = word;
        this.session = session;
        // Keys are stored lower-cased with the source language of their dictionary.
        locale = (session.locales != null && session.locales.length > 0) ? session.locales[0]
                : Locale.ENGLISH;
        words = ResultFormatter.splitWords(word);
        String lower = word.toLowerCase(locale);
        if (!exact && session.getIntSetting("UseStemmer") == 1) {
            Stemmer stemmer = new Stemmer();
            candidates = stemmer.stem(lower);
            ranks = stemmer.steps;
        } else {
            candidates = new String[] { lower };
            ranks = new int[] { 5 };
        }
    }
}

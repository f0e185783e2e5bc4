package com.miroro.fora;

import java.util.ArrayList;

/**
 * A lookup candidate: a word form and its score (5 as typed, 4 inflection, 3 derivation, stem or
 * word combination, 2 prefix stripped). Equality is on the word alone.
 */
public class Candidate {
    public String word;
    public int score;

    public Candidate(String word, int score) {
        this.word = word;
        this.score = score;
    }

    public static String[] toStrings(Candidate[] candidates) {
        String[] words = new String[candidates.length];
        for (int i = 0; i < words.length; i++) words[i] = candidates[i].word;
        return words;
    }

    public static String[] wordsOf(ArrayList candidates) {
        return toStrings((Candidate[]) candidates.toArray(new Candidate[candidates.size()]));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Candidate that = (Candidate) o;
        return word != null ? word.equals(that.word) : that.word == null;
    }

    @Override
    public int hashCode() {
        return word != null ? word.hashCode() : 0;
    }
}

/*
 * Builds lookup candidates for an English word by stripping or rewriting suffixes, with many rules
 * gated by measure(), a count of vowel-to-consonant changes in the part that remains. stem() keeps
 * one growing list that starts with the input, and every stem found is appended to that list and
 * stemmed in its turn, so chains such as hopping, hopp, hop, hope come out of one call. Each
 * result gets a rank in the parallel steps array: 5 for the input, 4 or 3 from the suffix rules,
 * and 2 for a prefix-stripped form. The fields stems, ranks and count are scratch state rebuilt
 * for each word, so calls on one instance must not overlap.
 */
package com.miroro.fora.annotation;

import java.util.Vector;

/**
 * An English word stemmer.
 * Returns an array of results with a rank for each result, implying priority.
 */
public final class Stemmer {
    /**
     * Stems found for the word now being processed. It is reset to 32 slots for each word, so one
     * word can yield at most 32 stems.
     */
    private String[] stems;
    private int[] ranks;
    private int count;
    /**
     * Replaced on every call, so read it before stemming another word.
     */
    int[] steps; // rank of each stem returned by stem()

    /**
     * Stems a word. Returns the word itself followed by its possible stems,
     * and a prefix-stripped form when one of the known prefixes was removed.
     * The rank of each result is left in {@link #steps}.
     * @param word word to be stemmed
     * @return the word and each stem found
     */
    public final String[] stem(String word) {
        Vector<String> words = new Vector<>();
        Vector<Integer> rankvec = new Vector<>();
        words.add(word);
        rankvec.add(5); // the word itself has the highest rank
        Vector<String> current = new Vector<>();
        do {
            // current is the same vector as words, so stems added below are stemmed in turn
            current = words;
            // The bound is read again on every pass, and stems appended at the end of the body
            // extend it, so the loop ends only when the latest words add nothing new. For
            // "hopping" the result is hopping, hoppe, hopp, hop, hope with steps 5, 3, 4, 3, 3.
            for (int i = 0; i < current.size(); i++) {
                String currentWord = current.get(i);
                // Fresh buffers for each word, so stems of earlier words are never appended twice.
                stems = new String[32];
                ranks = new int[32]; // goes with stems
                count = 0;
                String w = currentWord;
                // plurals and possessives
                if (w.endsWith("sses"))
                    addStem(w.substring(0, w.length() - 2), 4);
                else if (w.endsWith("ies"))
                    addStem(w.substring(0, w.length() - 3) + "y", 4);
                else {
                    // These three rules are not exclusive and duplicates are not removed: "boxes"
                    // yields "box" from -es and "boxe" from -s, both rank 4.
                    if (w.endsWith("ves"))
                        addStem(w.substring(0, w.length() - 3) + "f", 4);
                    // The length check keeps a three-letter word such as "yes" from losing -es.
                    if (w.endsWith("es") && w.length() > 3)
                        addStem(w.substring(0, w.length() - 2), 4);
                    if (w.endsWith("s"))
                        addStem(w.substring(0, w.length() - 1), 4);
                }
                // Possessive: "John's" gives "John"; words of three letters or fewer keep their
                // ending.
                if (w.length() > 3 && w.endsWith("'s"))
                    addStem(w.substring(0, w.length() - 2), 4);

                // ------------------------- -eed, -ied, -ed ---------------
                if (w.endsWith("eed")) {
                    // Only the final d goes, and only when the part before -eed has a measure
                    // above zero: "agreed" leaves "agr" with measure 1 and gives "agree", while
                    // "feed" leaves "f" with measure 0 and gives nothing.
                    if (measure(w.substring(0, w.length() - 3)) > 0)
                        addStem(w.substring(0, w.length() - 1), 3);
                } else if (w.endsWith("ied") && w.length() > 4)
                    addStem(w.substring(0, w.length() - 3) + "y", 4);
                else if (w.endsWith("ed") && hasVowel(w.substring(0, w.length() - 2))) {
                    // "died" is too short for the -ied rule, so it reaches this branch:
                    // hasVowel("di") holds and both "di" and "die" are added.
                    addStem(w.substring(0, w.length() - 2), 4);
                    addStem(w.substring(0, w.length() - 1), 4);
                }
                // ------------------------- -ing ---------------
                if (w.endsWith("ing") && hasVowel(w.substring(0, w.length() - 3))) {
                    // Both the form restored with e (rank 3) and the bare stem (rank 4) are kept:
                    // "hopping" gives "hoppe" and "hopp".
                    addStem(w.substring(0, w.length() - 3) + "e", 3);
                    addStem(w.substring(0, w.length() - 3), 4);
                }
                // -------------------------------------------------------------
                if (!(w.endsWith("at") || w.endsWith("bl") || w.endsWith("iz"))) {
                    // doubled final consonant, except l, s and z
                    boolean present = w.length() > 2 && w.charAt(w.length() - 1) == w.charAt(w.length() - 2)
                            && !hasVowel(w.substring(w.length() - 2));
                    // A doubled final consonant loses one letter: "hopp" gives "hop" at rank 3,
                    // while "fall", "kiss" and "fizz" keep theirs. Two equal letters that hasVowel
                    // accepts, such as "ee" or "yy", do not count as doubled.
                    if (present && !w.endsWith("l") && !w.endsWith("s") && !w.endsWith("z"))
                        addStem(w.substring(0, w.length() - 1), 3);
                    else if (measure(w) == 1) {
                        // consonant-vowel-consonant ending, not w, x or y: add an e
                        present = false;
                        // Consonant, vowel, consonant at the end of a word with measure 1 gets an
                        // e: "hop" has h, o, p and gives "hope". The length check keeps charAt
                        // from going below zero.
                        if (w.length() >= 3) {
                            char wp = w.charAt(w.length() - 1);
                            char vp = w.charAt(w.length() - 2);
                            char yp = w.charAt(w.length() - 3);
                            present = wp != 'w' && wp != 'x';
                            present = present && wp != 'y';
                            present = present && !isVowel(wp) && isVowel(vp) && !isVowel(yp);
                        }
                        if (present)
                            addStem(w + "e", 3);
                    }
                }
                // ------------------------- -ly ---------------
                if (w.endsWith("ily"))
                    addStem(w.substring(0, w.length() - 3) + "y", 3);
                else if (w.endsWith("ly"))
                    addStem(w.substring(0, w.length() - 2), 3);
                // ------------------------- -ty ---------------
                if (w.endsWith("ity"))
                    addStem(w.substring(0, w.length() - 3) + "y", 3);
                else if (w.endsWith("ty"))
                    addStem(w.substring(0, w.length() - 2), 3);
                // ------------------------- suffixes kept when the stem has a measure > 0 ---------------
                if (w.endsWith("ational") && measure(w.substring(0, w.length() - 5)) > 0)
                    addStem(w.substring(0, w.length() - 5) + "e", 3);
                if (w.endsWith("tional") && measure(w.substring(0, w.length() - 2)) > 0)
                    addStem(w.substring(0, w.length() - 2), 3);
                if (w.endsWith("enci") && measure(w.substring(0, w.length() - 2)) > 0)
                    addStem(w.substring(0, w.length() - 2), 3);
                if (w.endsWith("anci") && measure(w.substring(0, w.length() - 1)) > 0)
                    addStem(w.substring(0, w.length() - 1) + "e", 3);
                if (w.endsWith("izer") && measure(w.substring(0, w.length() - 1)) > 0)
                    addStem(w.substring(0, w.length() - 1), 3);
                if (w.endsWith("abli") && measure(w.substring(0, w.length() - 1)) > 0)
                    addStem(w.substring(0, w.length() - 1) + "e", 3);
                if (w.endsWith("alli") && measure(w.substring(0, w.length() - 2)) > 0)
                    addStem(w.substring(0, w.length() - 2), 3);
                if (w.endsWith("entli") && measure(w.substring(0, w.length() - 2)) > 0)
                    addStem(w.substring(0, w.length() - 2), 3);
                if (w.endsWith("eli") && measure(w.substring(0, w.length() - 2)) > 0)
                    addStem(w.substring(0, w.length() - 2), 3);
                if (w.endsWith("ousli") && measure(w.substring(0, w.length() - 2)) > 0)
                    addStem(w.substring(0, w.length() - 2), 3);
                if (w.endsWith("ization") && measure(w.substring(0, w.length() - 5)) > 0)
                    addStem(w.substring(0, w.length() - 5) + "e", 3);
                if (w.endsWith("ation") && measure(w.substring(0, w.length() - 3)) > 0)
                    addStem(w.substring(0, w.length() - 3) + "e", 3);
                if (w.endsWith("ator") && measure(w.substring(0, w.length() - 2)) > 0)
                    addStem(w.substring(0, w.length() - 2) + "e", 3);
                // -------------------------------------------------------------------
                if (w.endsWith("alism") && measure(w.substring(0, w.length() - 3)) > 0)
                    addStem(w.substring(0, w.length() - 3), 3);
                if (w.endsWith("iveness") && measure(w.substring(0, w.length() - 4)) > 0)
                    addStem(w.substring(0, w.length() - 4), 3);
                if (w.endsWith("fulness") && measure(w.substring(0, w.length() - 4)) > 0)
                    addStem(w.substring(0, w.length() - 4), 3);
                if (w.endsWith("ousness") && measure(w.substring(0, w.length() - 4)) > 0)
                    addStem(w.substring(0, w.length() - 4), 3);
                if (w.endsWith("aliti") && measure(w.substring(0, w.length() - 3)) > 0)
                    addStem(w.substring(0, w.length() - 3), 3);
                if (w.endsWith("iviti") && measure(w.substring(0, w.length() - 3)) > 0)
                    addStem(w.substring(0, w.length() - 3) + "e", 3);
                if (w.endsWith("biliti") && measure(w.substring(0, w.length() - 5)) > 0)
                    addStem(w.substring(0, w.length() - 5) + "le", 3);
                // -------------------------------------------------------------------
                if (w.endsWith("icate") && measure(w.substring(0, w.length() - 3)) > 0)
                    addStem(w.substring(0, w.length() - 3), 3);
                if (w.endsWith("ative") && measure(w.substring(0, w.length() - 5)) > 0)
                    addStem(w.substring(0, w.length() - 5), 3);
                if (w.endsWith("alize") && measure(w.substring(0, w.length() - 3)) > 0)
                    addStem(w.substring(0, w.length() - 3), 3);
                if (w.endsWith("iciti") && measure(w.substring(0, w.length() - 3)) > 0)
                    addStem(w.substring(0, w.length() - 3), 3);
                if (w.endsWith("ical") && measure(w.substring(0, w.length() - 2)) > 0)
                    addStem(w.substring(0, w.length() - 2), 3);
                if (w.endsWith("ful") && measure(w.substring(0, w.length() - 3)) > 0)
                    addStem(w.substring(0, w.length() - 3), 3);
                if (w.endsWith("ness") && measure(w.substring(0, w.length() - 4)) > 0)
                    addStem(w.substring(0, w.length() - 4), 3);
                // ------------------------- suffixes removed when the stem has a measure > 1 ---------------
                if (w.endsWith("al") && measure(w.substring(0, w.length() - 2)) > 1)
                    addStem(w.substring(0, w.length() - 2), 3);
                if (w.endsWith("ance") && measure(w.substring(0, w.length() - 4)) > 1)
                    addStem(w.substring(0, w.length() - 4), 3);
                if (w.endsWith("ence") && measure(w.substring(0, w.length() - 4)) > 1)
                    addStem(w.substring(0, w.length() - 4), 3);
                // ER -> E and ER -> nothing
                if (w.endsWith("er")) {
                    // No measure check here, so every -er word gives two stems: "baker" gives
                    // "bake" and "bak", both rank 4.
                    addStem(w.substring(0, w.length() - 1), 4);
                    addStem(w.substring(0, w.length() - 2), 4);
                }
                if (w.endsWith("ic") && measure(w.substring(0, w.length() - 2)) > 1)
                    addStem(w.substring(0, w.length() - 2), 3);
                if (w.endsWith("able") && measure(w.substring(0, w.length() - 4)) > 1)
                    addStem(w.substring(0, w.length() - 4), 3);
                if (w.endsWith("ible") && measure(w.substring(0, w.length() - 4)) > 1)
                    addStem(w.substring(0, w.length() - 4), 3);
                if (w.endsWith("ant") && measure(w.substring(0, w.length() - 3)) > 1)
                    addStem(w.substring(0, w.length() - 3), 3);
                if (w.endsWith("ement") && measure(w.substring(0, w.length() - 5)) > 1)
                    addStem(w.substring(0, w.length() - 5), 3);
                if (w.endsWith("ment") && measure(w.substring(0, w.length() - 4)) > 1)
                    addStem(w.substring(0, w.length() - 4), 3);
                if (w.endsWith("ent") && measure(w.substring(0, w.length() - 3)) > 1)
                    addStem(w.substring(0, w.length() - 3), 3);
                if ((w.endsWith("sion") || w.endsWith("tion"))
                        && measure(w.substring(0, w.length() - 3)) > 1)
                    addStem(w.substring(0, w.length() - 3), 3);
                if (w.endsWith("ou") && measure(w.substring(0, w.length() - 2)) > 1)
                    addStem(w.substring(0, w.length() - 2), 3);
                if (w.endsWith("ism") && measure(w.substring(0, w.length() - 3)) > 1)
                    addStem(w.substring(0, w.length() - 3), 3);
                if (w.endsWith("ate") && measure(w.substring(0, w.length() - 3)) > 1)
                    addStem(w.substring(0, w.length() - 3), 3);
                if (w.endsWith("iti") && measure(w.substring(0, w.length() - 3)) > 1)
                    addStem(w.substring(0, w.length() - 3), 3);
                if (w.endsWith("ous") && measure(w.substring(0, w.length() - 3)) > 1)
                    addStem(w.substring(0, w.length() - 3), 3);
                if (w.endsWith("ive") && measure(w.substring(0, w.length() - 3)) > 1)
                    addStem(w.substring(0, w.length() - 3), 3);
                if (w.endsWith("ize") && measure(w.substring(0, w.length() - 3)) > 1)
                    addStem(w.substring(0, w.length() - 3), 3);
                // Trims both buffers to count so that only the stems actually found are appended.
                String[] temp = new String[count];
                System.arraycopy(stems, 0, temp, 0, count);
                stems = temp;
                int[] rtmp = new int[count];
                System.arraycopy(ranks, 0, rtmp, 0, count);
                ranks = rtmp;
                // Appending to words while the outer loop runs over that same vector is what makes
                // each new stem get stemmed in a later pass.
                for (int t = 0; t < stems.length; t++) {
                    words.add(stems[t]);
                    rankvec.add(ranks[t]);
                }
            }
        } while (words.size() != current.size());
        // The prefix is stripped from the original input only, after the loop, so the stripped
        // form is not stemmed further.
        String noprefix = stripPrefix(word);
        // A word made only of a prefix, such as "mega", would give an empty string and is dropped,
        // as is a word with no prefix.
        if (!noprefix.isEmpty() && !noprefix.equals(word)) {
            words.add(noprefix);
            rankvec.add(2);
        }
        steps = new int[rankvec.size()];
        for (int i = 0; i < steps.length; i++)
            steps[i] = rankvec.get(i);
        String[] stemtemp = new String[words.size()];
        return words.toArray(stemtemp);
    }

    /**
     * Empty stems are dropped: removing -er from "er" would leave nothing.
     */
    private void addStem(String stem, int rank) {
        if (stem.isEmpty())
            return;
        stems[count] = stem;
        ranks[count] = rank;
        count++;
    }

    /**
     * Unlike isVowel and measure, y counts here, so "trying" passes the -ing check through "try"
     * and gives "trye" and "try".
     */
    private boolean hasVowel(String w) {
        for (char c : w.toCharArray())
            if (isVowel(c))
                return true;
        if (w.indexOf('y') > -1)
            return true;
        return false;
    }

    private static boolean isVowel(char c) {
        return c == 'a' || c == 'e' || c == 'i' || c == 'o' || c == 'u';
    }

    /**
     * Counts the vowel-to-consonant transitions in a word.
     */
    private int measure(String w) {
        // Counts each vowel followed by a consonant: "hopping" has o then p and i then n, giving
        // 2, while "tree" gives 0 because its vowels end the word. A y is treated as a consonant.
        int result = 0;
        char[] ca = w.toCharArray();
        boolean currentVowel = false;
        for (char c : ca)
            if (isVowel(c))
                currentVowel = true;
            else if (currentVowel) {
                result++;
                currentVowel = false;
            }
        return result;
    }

    private static String stripPrefix(String s) {
        // The first prefix that matches wins, and for each prefix the hyphenated form is tried
        // first: "kilo-watt" gives "watt" and "microwave" gives "wave".
        String[] prefixes = {"kilo", "micro", "milli", "intra", "ultra", "mega", "nano", "pico", "pseudo"};
        for (String p : prefixes) {
            if (s.startsWith(p + "-"))
                return s.substring(p.length() + 1);
            if (s.startsWith(p))
                return s.substring(p.length());
        }
        return s;
    }
}

package com.miroro.fora.annotation;

import java.util.Arrays;

/**
 * A collection of search results from all dictionaries. 
 */
public final class Dictionary {
    public DictionaryEntry[] matches;
    public boolean found = false; // anything found
    public String query;

    /**
     * Collects the entries found for a query, one from each dictionary.
     * @param query search words
     * @param dictionaries the entries from all of the dictionaries
     * @param rank true to sort the entries
     */
    public Dictionary(String query, DictionaryEntry[] dictionaries, boolean rank) {
        this.query = query;
        matches = dictionaries;
        // This sorts the caller's array in place, since matches is that same array.
        if (rank)
            Arrays.sort(matches, new EntryComparator());
        for (DictionaryEntry m : matches)
            found = m.rank != -1 || found;
    }

    /**
     * Picks the definition of the matched candidate with the highest rank.
     * @return best definition, or null if none
     */
    public final String getBestDefinition() {
        int topScore = 0;
        String topd = null;
        for (DictionaryEntry dictionary : matches) {
            int dictRank = dictionary.rank;
            if (dictRank != -1) {
                NavigationRequest ir = dictionary.request;
                int score = ir.ranks[dictRank];
                // The strict comparison keeps the first of equal scores, and a score of 0 or less
                // never wins. The candidate word is returned, not its definition text.
                if (score > topScore) {
                    topScore = score;
                    topd = ir.candidates[dictRank];
                }
            }
        }
        return topd;
    }

    /**
     * Lists the entries numbered from one, or NO_RESULT when nothing was found.
     * @return one line per entry
     */
    @Override
    public final String toString() {
        if (!found)
            return "NO_RESULT";
        String eset = "";
        int i = 0;
        for (DictionaryEntry l : matches) {
            eset = eset.concat((++i) + ". " + l + "\n");
        }
        return eset;
    }
}

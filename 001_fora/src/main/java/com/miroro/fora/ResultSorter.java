/*
 * Pairs a text with an int score and holds shared comparators for sorting such pairs. sortByQuery
 * overwrites each score with LanguageHelper.distance to the query, sorts the list in place with
 * rankComparator, and returns the texts in that order. equals and hashCode look at text only, so
 * two entries with the same text and different scores are equal in sets and lookups.
 */
package com.miroro.fora;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class ResultSorter {
    public String text;
    public int score;
    /**
     * scoreComparator and lengthComparator cast their arguments to ResultMerger, so they order
     * ResultMerger lists rather than ResultSorter ones.
     */
    public static final Comparator scoreComparator = new MergedScoreComparator();
    public static final Comparator lengthComparator = new LengthComparator();
    /**
     * Not final: replacing it changes the order sortByQuery produces for every caller.
     */
    public static Comparator rankComparator = new QueryDistanceComparator();

    public ResultSorter(String text, int score){
        this.text = text;
        this.score = score;
    }

    /**
     * Every element must be a ResultSorter, or the cast fails.
     */
    public static String[] toStringArray(ArrayList list){
        String[] result = new String[list.size()];

        for(int i = 0; i < list.size(); ++i){
            result[i] = ((ResultSorter)list.get(i)).text;
        }

        return result;
    }

    static String[] sortByQuery(ArrayList list, String query){
        Iterator iterator = list.iterator();

        while(iterator.hasNext()){
            ResultSorter entry = (ResultSorter)iterator.next();
            entry.score = LanguageHelper.distance(query, entry.text);
        }

        Collections.sort(list, rankComparator);
        return toStringArray(list);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && this.getClass() == other.getClass()){
            ResultSorter that = (ResultSorter)other;
            if (this.text != null){
                return this.text.equals(that.text);
            }else {
                return that.text == null;
            }
        }else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.text != null ? this.text.hashCode() : 0;
    }
}

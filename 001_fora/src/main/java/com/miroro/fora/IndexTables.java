/*
 * Public arrays and counters that other code fills in, plus linear id searches over the id arrays.
 */
package com.miroro.fora;

public class IndexTables {

    public int count;
    public String[] headwords, altHeadwords, labels;
    public long[] headwordIds, keyIds, labelIds;
    public int[] offsetsA, altOffsets;
    public boolean[] flagsA, flagsB, flagsC;
    public String[] keys;
    public long timestamp;
    public int labelCount;

    public IndexTables() {
    }

    /**
     * Searches only headwordIds and returns the first matching index; the result is -1 when the
     * array is null or holds no match.
     */
    public int indexOfId(long id) {
        if (headwordIds != null) {
            for (int i = 0; i < headwordIds.length; i++) {
                if (headwordIds[i] == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Checks headwordIds first and then keyIds, skipping an array that is null; labelIds is never
     * searched.
     */
    public boolean containsId(long id) {
        if (headwordIds != null) {
            for (long id1 : headwordIds) {
                if (id1 == id)
                    return true;
            }
        }
        if (keyIds != null) {
            for (long id1 : keyIds) {
                if (id1 == id)
                    return true;
            }
        }
        return false;
    }

}

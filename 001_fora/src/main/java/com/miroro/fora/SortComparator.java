/*
 * Orders SortableEntry objects by type first. Within a type, the rule depends on the type value:
 * types 2, 3 and 7 use language distance, types 4 and 5 use token count and then text, and all
 * others use plain key order.
 */
package com.miroro.fora;

import java.util.Comparator;

public class SortComparator implements Comparator {
    private String language;

    public SortComparator (String language) {
        this.language = language;
    }

    public int compareEntries (SortableEntry o1,SortableEntry o2) {
        boolean condition1 = false;
        boolean condition2 = false;
        condition1 = (o1.type != o2.type);
        if (condition1) {
            condition1 = (o1.type < o2.type);
            condition2 = (o2.type < o1.type);
            if (condition1) {
                return -1;
            } else if (condition2) {
                return 1;
            } else {
                return 0;
            }
        } else {
            switch (o1.type) {
            case 2:
            case 3:
            case 7: {
                final String a = o1.key;
                final String b = o2.key;
                // Distance is measured from the comparator's language. Smaller distances sort
                // first, and equal distances tie without looking at the key text.
                final int d1 = LanguageHelper.distance (language,a);
                final int d2 = LanguageHelper.distance (language,b);
                if (d1 < d2) return -1;
                if (d1 > d2) return 1;
                return 0;
            }
            case 4:
            case 5: {
                final String a = o1.key;
                final String b = o2.key;
                final int a1 = TextUtils.tokenize (a).size ();
                final int b1 = TextUtils.tokenize (b).size ();
                // Fewer tokens sort first, so a two-token key precedes a three-token one; keys
                // with the same count fall back to String order.
                if (a1 != b1) {
                    if (a1 < b1) return -1;
                    if (a1 > b1) return 1;
                    return 0;
                }
                return a.compareTo (b);
            }
            default:
                return o1.key.compareTo (o2.key);
            }
        }
    }

    public int compare (Object o1,Object o2) {
        return compareEntries ((SortableEntry) o1,(SortableEntry) o2);
    }
}

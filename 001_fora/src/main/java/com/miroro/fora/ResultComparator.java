/*
 * Orders dictionaries by name, ascending or, when descending is set, reversed; equal names are
 * passed to the controller's own ordering.
 */
package com.miroro.fora;

import java.util.Comparator;

class ResultComparator implements Comparator
{

    final boolean descending;

    final DictionaryController owner;

    ResultComparator(DictionaryController dictionarycontroller, boolean flag)
    {
        owner = dictionarycontroller;
        descending = flag;
    }

    public int compareItems(Dictionary dictionary, Dictionary dictionary1)
    {
        // compareTo's result is reduced to -1, 0 or 1 before being negated, so "b" against "a"
        // gives 1, or -1 when descending.
        int k = dictionary.getName().compareTo(dictionary1.getName());
        int i = 0;
        if (k > 0)
            i = 1;
        else
        if (k < 0)
            i = -1;
        if (i != 0)
        {
            int l = i;
            if (descending)
                l = -i;
            i = l;
        } else
        {
            // equal names fall back to the controller's own ordering
            i = owner.compareDictionaries(dictionary, dictionary1);
        }
        return i;
    }

    /**
     * Raw Comparator: an argument that is not a Dictionary fails with ClassCastException at the
     * cast.
     */
    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareItems((Dictionary)obj, (Dictionary)obj1);
    }
}

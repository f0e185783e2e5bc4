/*
 * Collects the name and id of every dictionary whose getParentFolder is non-null and delivers them
 * to the listener as two parallel arrays, where index i of names belongs with index i of ids.
 */
package com.miroro.fora;

import java.util.ArrayList;

class DictionaryListTask implements Runnable {
    final DictionaryManager store;
    final PairResultListener callback;

    DictionaryListTask (DictionaryManager store,PairResultListener callback) {
        this.store = store;
        this.callback = callback;
    }

    public void run () {
        Dictionary[] dictionaries = store.dictionaries;
        // A first pass filters the dictionaries so that both arrays below can be sized exactly.
        ArrayList filtered = new ArrayList (dictionaries.length);
        for (int pp = 0; pp < dictionaries.length; pp++) {
            Dictionary dictionary = dictionaries[pp];
            if (dictionary.getParentFolder () != null) {
                filtered.add (dictionary);
            }
        }
        String[] names = new String[filtered.size ()];
        long[] ids = new long[filtered.size ()];
        for (int pp = 0; pp < filtered.size (); pp++) {
            Dictionary dictionary = (Dictionary) filtered.get (pp);
            names[pp] = dictionary.getName ();
            ids[pp] = dictionary.getId ();
        }
        callback.onResults (names,ids);
    }
}

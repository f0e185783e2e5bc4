/*
 * Receives search results as a string array and a long array and passes them, together with this
 * callback's query and exactMatch flag, to a DictionarySearchTask run through runOnUi.
 */
package com.miroro.fora;

class SearchResultsCallback implements PairResultListener
{

    final String query;

    final boolean exactMatch;

    final DictionaryController owner;

    SearchResultsCallback(DictionaryController dictionarycontroller, String s, boolean flag)
    {
        owner = dictionarycontroller;
        query = s;
        exactMatch = flag;
    }

    @Override
    public void onResults(String as[], long al[])
    {
        Runnable runnable = new DictionarySearchTask(this, as, al);
        owner.runOnUi(runnable);
    }
}

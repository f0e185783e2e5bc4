/*
 * Receives the names and ids of dictionaries that support fuzzy search for a query, and queues the
 * choice display on the UI thread with both arrays.
 */
package com.miroro.fora;

class SuggestionsCallback implements PairResultListener {
    private String query;

    final DictionaryController controller;

    public SuggestionsCallback(DictionaryController dictionaryController, String prefix) {
        controller = dictionaryController;
        query = prefix;
    }

    @Override
    public void onResults(String[] names, long[] ids) {
        controller.runOnUi(new FuzzySearchTask(controller, query, names, ids));
    }
}

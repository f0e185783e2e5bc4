/*
 * Handles the pick from the fuzzy-search choice list. An index of -1 means nothing was chosen;
 * otherwise the query is searched with the id at that index.
 */
package com.miroro.fora;

class FuzzyPickListener implements SelectionCallback {
    final FuzzySearchTask parent;

    FuzzyPickListener(FuzzySearchTask fuzzySearchTask) {
        parent = fuzzySearchTask;
    }

    @Override
    public void onSelect(int index) {
        if (index != -1) {
            parent.controller.scheduler.search(new SearchCallbacks(parent.controller, parent.query), new FuzzyQuery(parent.query, parent.ids[index]));
        }
    }
}

/*
 * UI task that offers the dictionaries that support fuzzy search as a choice list for the query,
 * or shows a status when there are none.
 */
package com.miroro.fora;

class FuzzySearchTask implements Runnable {
    String query;
    private String[] names;
    long[] ids;

    final DictionaryController controller;

    public FuzzySearchTask(DictionaryController dictionaryController, String prefix, String[] names, long[] ids) {
        controller = dictionaryController;
        query = prefix;
        this.names = names;
        this.ids = ids;
    }

    @Override
    public void run() {
        // names and ids line up by position, because the pick listener takes ids[index] for the
        // chosen name.
        if (names != null && names.length > 0) {
            controller.showChoice(new FuzzyPickListener(this), "Fuzzy Search", names, null, false);
        } else {
            controller.showStatus("No dictionaries of type supporting fuzzy search");
        }
    }
}

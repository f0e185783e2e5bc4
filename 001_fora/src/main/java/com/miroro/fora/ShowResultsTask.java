/*
 * UI task that shows the word list from a search, or a no-results status for the dictionary when
 * nothing was found.
 */
package com.miroro.fora;

class ShowResultsTask implements Runnable {
    private String dictionaryName;
    private String message;
    private String[] titles;
    private String[] items;
    private String[] keys;
    final DictionaryController owner;

    ShowResultsTask(DictionaryController dictionaryController, String dictname, String message, String[] titles, String[] items, String[] keys) {
        owner = dictionaryController;
        dictionaryName = dictname;
        this.message = message;
        this.titles = titles;
        this.items = items;
        this.keys = keys;
    }

    @Override
    public void run() {
        // An empty items array leaves the controller's stored word arrays unchanged.
        if (items.length != 0) {
            owner.showStatus(message);
            // The controller's three word arrays are replaced and the occurrences view is marked
            // hidden before the list is shown.
            owner.occurrencesVisible = false;
            owner.occurrenceWords = items;
            owner.exactWords = keys;
            owner.linkWords = titles;
            owner.showWordList(items);
            return;
        }
        owner.showStatus(owner.noResultsHtml(dictionaryName, false, false));
    }
}

package com.miroro.fora;

/**
 * Shows occurrence results on the UI; an empty item list gives the no-results status instead of
 * the list.
 */
class ShowResultsTask implements Runnable {
    private String dictionaryName;
    private String message;
    private String[] titles;
    private String[] items;
    private String[] keys;
    final DictionaryController owner;

    ShowResultsTask(DictionaryController dictionaryController, String dictname, String message, String[] titles2, String[] items2, String[] keys2) {
        owner = dictionaryController;
        dictionaryName = dictname;
        this.message = message;
        titles = titles2;
        items = items2;
        keys = keys2;
    }

    @Override
    public void run() {
        if (items.length != 0) {
            owner.showStatus(message);
            // The occurrence, exact and link word arrays are stored before the list is shown, so
            // handlers for the list can read them.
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

/*
 * UI task that shows the fuzzy suggestion words as the word list, or the No fuzzy suggestions
 * status when the array is empty.
 */
package com.miroro.fora;

class ShowSuggestionsTask implements Runnable {
    private String[] suggestions;

    final DictionaryController controller;

    ShowSuggestionsTask(DictionaryController dictionaryController, String[] results) {
        controller = dictionaryController;
        suggestions = results;
    }

    @Override
    public void run() {
        if (suggestions.length != 0) {
            controller.showWordList(suggestions);
        } else {
            controller.showStatus("No fuzzy suggestions");
        }
    }
}

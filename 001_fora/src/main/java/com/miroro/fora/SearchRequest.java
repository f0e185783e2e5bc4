/*
 * Holds the title, items, hint message and selection callback for one choice-list prompt.
 */
package com.miroro.fora;

class SearchRequest {
    String hint;
    String[] items;
    SelectionCallback listener;
    String label;

    public SearchRequest(SelectionCallback onSelect, String title, String[] items, String message) {
        listener = onSelect;
        label = title;
        this.items = items;
        hint = message;
    }
}

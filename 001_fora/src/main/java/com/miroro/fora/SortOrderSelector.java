/*
 * Maps the chosen sort label to sortDictionaries, where the first argument selects language order
 * and the second selects reverse order.
 */
package com.miroro.fora;

class SortOrderSelector implements SelectionCallback {

    final String[] names;
    final MainMenuListener window;

    SortOrderSelector(MainMenuListener window, String[] names) {
        this.window = window;
        this.names = names;
    }

    @Override
    public void onSelect(int n) {
        // -1 means nothing was chosen.
        if (n != -1) {
            final String name = names[n];
            // Labels are matched exactly, and a label other than these four does nothing. The four
            // labels differ, so at most one branch runs; for example, "By Language (Inverse)"
            // calls sortDictionaries(true, true).
            if ("By Name".equals(name)) {
                window.screen.sortDictionaries(false, false);
            }
            if ("By Name (Inverse)".equals(name)) {
                window.screen.sortDictionaries(false, true);
            }
            if ("By Language".equals(name)) {
                window.screen.sortDictionaries(true, false);
            }
            if ("By Language (Inverse)".equals(name)) {
                window.screen.sortDictionaries(true, true);
            }
        }
    }
}

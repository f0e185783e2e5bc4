/*
 * Maps the chosen split type to an info dialog whose confirm callback starts the matching flow:
 * StarDictSplitConfirm for "StarDict", WikiSplitConfirm for "Wikipedia Dump".
 */
package com.miroro.fora;

class SplitTypeSelector implements SelectionCallback {

    final String[] options;
    final MainMenuListener window;

    SplitTypeSelector(MainMenuListener window, String[] options) {
        this.window = window;
        this.options = options;
    }

    @Override
    public void onSelect(int n) {
        // -1 means no choice, and any label other than the two matched below does nothing.
        if (n != -1) {
            final String option = options[n];
            if ("StarDict".equals(option)) {
                // The dialog's callback, not this method, opens the file chooser, so the user
                // reads the explanation first.
                window.screen.showDialog(new StarDictSplitConfirm(this), "Info",
                        "This will split big StarDict dictionary into smaller dictionaries.");
            }
            if ("Wikipedia Dump".equals(option)) {
                window.screen.showDialog(new WikiSplitConfirm(this), "Info",
                        "This will split MediaWiki XML dump file (typically [WIKI_NAME]-[DATE]-pages-articles.xml) into volumes/parts in order to be imported as dictionaries.");
            }
        }
    }
}

/*
 * Runs 1000 ms after a suggestion update and looks up the first list entry only when three things
 * hold: no list selection has happened since typing (selectOnFocus false), the word differs from
 * lastQuery ignoring case, and the list's first item still equals the word exactly. This stops a
 * stale timer from acting after the list has changed.
 */
package com.miroro.fora.annotator;

final class DelayedSelectRunnable implements Runnable {
    private String text;
    private SuggestionUpdater updater;

    DelayedSelectRunnable(final SuggestionUpdater updater, final String word) {
        this.updater = updater;
        this.text = word;
    }

    @Override
    public final void run() {
        if (!this.updater.listener.view.selectOnFocus) {
            if (!this.text.equalsIgnoreCase(this.updater.listener.view.lastQuery)) {
                if (this.updater.listener.view.resultList.getItems().length != 0) {
                    String first = this.updater.listener.view.resultList.getItems()[0];
                    if (this.text.equals(first)) {
                        this.updater.listener.view.lookup(first, true, false);
                    }
                }
            }
        }
    }
}

/*
 * Performs a delayed lookup of a result-list entry. It acts only if the view is not disposed, the
 * list selection still equals the scheduled index, the index is in range, and the entry differs
 * from the current history word. In that case it records the entry and index and looks the entry
 * up as user input. For example, if index 2 and then 3 are selected within 100 ms, the runnable
 * for 2 finds 3 selected and does nothing.
 */
package com.miroro.fora.annotator;

import com.miroro.fora.browser2.HistoryEntry;

final class SelectResultRunnable implements Runnable {
    private DictionaryView view;
    private int index;

    SelectResultRunnable(final DictionaryView view, final int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public final void run() {
        if (this.view.parent.isDisposed()) {
            return;
        }

        if (index != this.view.resultList.getSelectionIndex()) {
            return;
        }

        if ((index == -1) || (index >= this.view.resultList.getItems().length)) {
            return;
        }

        String entry = this.view.resultList.getItem(index);
        HistoryEntry xx = null;
        if (!this.view.annotationView.history.isEmpty()) {
            xx = this.view.annotationView.history.current();
        }

        if ((xx == null) || (!xx.text.word.equals(entry))) {
            this.view.currentEntry = entry;
            this.view.currentIndex = index;
            this.view.lookup(entry, true, false);
        }
    }
}

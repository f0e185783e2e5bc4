/*
 * Refills the result list 100 ms after a search-field edit, but only when the field still holds
 * the same text and the view is not disposed. It builds a NavigationRequest from the text,
 * lower-cases each of its words with the request's locale, and collects entries from every active
 * index. The sorted hits replace the list items. It may also schedule a delayed auto-selection of
 * the first hit and carries out the view's one-time pending-index lookup.
 */
package com.miroro.fora.annotator;

import com.miroro.fora.annotation.FileStore;
import com.miroro.fora.annotation.NavigationRequest;

import java.util.Collections;
import java.util.Vector;

import org.eclipse.swt.widgets.Display;

final class SuggestionUpdater implements Runnable {
    private String text;
    private Display display;
    final SearchTextListener listener;

    SuggestionUpdater(final SearchTextListener listener, final String tt, final Display dd) {
        this.listener = listener;
        this.text = tt;
        this.display = dd;
    }

    @Override
    public final void run() {
        if (this.listener.view.parent.isDisposed()) {
            return;
        }

        if (this.text.equals(this.listener.view.searchField.getText())) {
            FileStore fs = this.listener.view.app.tabStore;
            NavigationRequest request = new NavigationRequest(fs.context, text, true);

            String[] words = new String[request.words.length];
            for (int i = 0; i < request.words.length; i++) {
                words[i] = request.words[i].toLowerCase(request.locale);
            }

            // Hits gather across all words and all active indexes, with duplicates skipped through
            // contains, and are then sorted in natural String order.
            Vector<String> hits = new Vector<String>();
            for (String word : words) {
                for (int k = 0; k < fs.store.activeIndexes.length; k++) {
                    String[] suggs = fs.store.activeIndexes[k].getIndex().getEntries(word);
                    if (suggs.length > 0) {
                        for (String sugg : suggs) {
                            if (!hits.contains(sugg)) {
                                hits.add(sugg);
                            }
                        }
                    }
                }
            }

            Collections.sort(hits);

            String[] result = hits.toArray(new String[hits.size()]);
            this.listener.view.resultList.setItems(result);

            // With hits and a non-empty field, the first hit is scheduled for
            // DelayedSelectRunnable 1000 ms later unless search set suppressAutoSelect. The flag
            // is cleared either way, so it affects only this one pass.
            if ((result.length > 0) & !this.listener.view.searchField.getText().isEmpty()) {
                String initial = result[0];
                if (!this.listener.view.suppressAutoSelect) {
                    this.display.timerExec(1000, new DelayedSelectRunnable(this, initial));
                }
                this.listener.view.suppressAutoSelect = false;
            }

            // The pending index from the view's construction is used once: if it falls within the
            // new list, that item is looked up and the browser gets focus. The index is then reset
            // to -1 whether or not it was in range.
            if (this.listener.view.pendingIndex != -1) {
                this.listener.view.selectOnFocus = true;
                String word;
                if (this.listener.view.pendingIndex < this.listener.view.resultList.getItemCount()) {
                    word = this.listener.view.resultList.getItem(this.listener.view.pendingIndex);
                    if (word != null) {
                        this.listener.view.lookup(word, false, false);
                        this.listener.view.annotationView.setFocus();
                    }
                }
                this.listener.view.pendingIndex = -1;
            }
        }
    }
}

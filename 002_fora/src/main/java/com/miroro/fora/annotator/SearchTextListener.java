/*
 * Handles the search field. Down arrow selects the first result and up arrow the last; each
 * schedules a SelectResultRunnable 100 ms later and moves focus to the list. Enter looks up the
 * field text, and gaining focus selects all of it. Each edit clears selectOnFocus and schedules a
 * SuggestionUpdater with the text at that moment. The updater acts only if the field still holds
 * that text, so edits less than 100 ms apart lead to a single refresh.
 */
package com.miroro.fora.annotator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class SearchTextListener implements Listener {
    final DictionaryView view;

    /**
     * Construct a search text listener.
     * 
     * @param view the dictionary view.
     */
    SearchTextListener(final DictionaryView view) {
        this.view = view;
    }

    @Override
    public final void handleEvent(final Event event) {
        final Display device = this.view.parent.getDisplay();

        switch (event.type) {
        case SWT.KeyDown:
            if (this.view.resultList.getItems().length != 0) {
                if (event.keyCode == SWT.ARROW_DOWN) {
                    this.view.resultList.setSelection(0);
                    int index = this.view.resultList.getSelectionIndex();
                    final Display display = this.view.parent.getDisplay();
                    display.timerExec(100, new SelectResultRunnable(this.view, index));
                    this.view.resultList.setFocus();
                }

                if (event.keyCode == SWT.ARROW_UP) {
                    this.view.resultList.setSelection(this.view.resultList.getItems().length - 1);
                    int index = this.view.resultList.getSelectionIndex();
                    final Display display = this.view.parent.getDisplay();
                    display.timerExec(100, new SelectResultRunnable(this.view, index));
                    this.view.resultList.setFocus();
                }

                // Every key press sets navigating while the list has items, not only the arrows.
                this.view.navigating = true;
            }
            break;
        case SWT.DefaultSelection:
            this.view.lookup(this.view.searchField.getText(), false, false);
            break;
        case SWT.FocusIn:
            this.view.searchField.selectAll();
            break;
        case SWT.Modify:
            this.view.selectOnFocus = false;
            final String text = this.view.searchField.getText();
            device.timerExec(100, new SuggestionUpdater(this, text, device));
            break;
        }
    }
}

/*
 * Back button handler; every click calls select(-1) on the view's entry browser and ignores the
 * event details.
 */
package com.miroro.fora.annotator;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class BackButtonListener implements Listener {
    private DictionaryView view;

    BackButtonListener(final DictionaryView view) {
        this.view = view;
    }

    @Override
    public final void handleEvent(@SuppressWarnings("unused") final Event event) {
        this.view.annotationView.select(-1);
    }
}

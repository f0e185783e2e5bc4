package com.miroro.fora.annotator;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class NavigateListener implements Listener {
    private DictionaryView view;

    NavigateListener(final DictionaryView view) {
        this.view = view;
    }

    @Override
    public final void handleEvent(@SuppressWarnings("unused") final Event event) {
        // Moves the history forward by one entry.
        this.view.annotationView.select(1);
    }
}

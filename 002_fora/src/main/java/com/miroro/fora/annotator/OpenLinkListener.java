package com.miroro.fora.annotator;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class OpenLinkListener implements Listener {
    private DictionaryView view;

    OpenLinkListener(final DictionaryView view) {
        this.view = view;
    }

    @Override
    public final void handleEvent(@SuppressWarnings("unused") final Event event) {
        // Opens the shown article in an annotation tab, titled with its word.
        final String html = this.view.annotationView.getCurrentTitle();
        if (html != null) {
            this.view.app.openContent(-1L, this.view.annotationView.getCurrentText(), html, false,
                    true);
        }
    }
}

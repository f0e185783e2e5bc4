/*
 * Click handler for the action button in the dictionary view's profile bar; every click clears the
 * status held by the view's options and ignores the event details.
 */
package com.miroro.fora.annotator;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ActionButtonListener implements Listener {
    private DictionaryView view;

    ActionButtonListener(final DictionaryView view) {
        this.view = view;
    }

    @Override
    public final void handleEvent(@SuppressWarnings("unused") final Event event) {
        this.view.options.clearStatus();
    }
}

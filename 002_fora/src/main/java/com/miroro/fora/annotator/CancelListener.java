/*
 * On any event, first hides the annotation panel's popup and then cancels the panel's scheduler.
 */
package com.miroro.fora.annotator;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class CancelListener implements Listener {
    private AnnotationPanel view;

    CancelListener(final AnnotationPanel view) {
        this.view = view;
    }

    @Override
    public final void handleEvent(@SuppressWarnings("unused") final Event event) {
        this.view.hidePopup();
        this.view.scheduler.cancel();
    }
}

package com.miroro.fora.annotator;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public final class PinTabListener implements Listener {
    private AnnotatorContext context;

    public PinTabListener(final AnnotatorContext context) {
        this.context = context;
    }

    @Override
    public final void handleEvent(@SuppressWarnings("unused") final Event event) {
        // Opens the word shown below in a dictionary tab of its own.
        this.context.editor.openDictionary(this.context.app.entry.identity,
                this.context.infoBox.currentEntry, this.context.infoBox.currentIndex);
    }
}

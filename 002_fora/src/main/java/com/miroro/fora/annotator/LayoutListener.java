package com.miroro.fora.annotator;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public final class LayoutListener implements Listener {
    private AnnotatorContext context;

    public LayoutListener(final AnnotatorContext context) {
        this.context = context;
    }

    @Override
    public final void handleEvent(@SuppressWarnings("unused") final Event event) {
        // The dictionary view follows the size of its panel.
        this.context.updateHeight();
    }
}

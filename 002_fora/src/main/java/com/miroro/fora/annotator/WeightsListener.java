package com.miroro.fora.annotator;

import com.miroro.fora.browser.ValueCodec;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public final class WeightsListener implements Listener {
    private AnnotatorContext context;

    public WeightsListener(final AnnotatorContext context) {
        this.context = context;
    }

    @Override
    public final void handleEvent(@SuppressWarnings("unused") final Event event) {
        // Weights are saved only for the two-pane split, as the tab reads them back.
        final int[] weights = this.context.splitter.getWeights();
        if (weights.length == 2) {
            this.context.editor.settings.setSetting("AnnotatorTabWeights",
                    ValueCodec.pointToString(new Point(weights[0], weights[1])));
        }
    }
}

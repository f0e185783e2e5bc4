/*
 * On sash activation or deactivation, stores the current pane weights in the options as an x/y
 * point, the same point the view constructor reads back. Weights are stored only when the sash has
 * exactly two panes.
 */
package com.miroro.fora.annotator;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class SplitWeightsListener implements Listener {
    private DictionaryView view;

    SplitWeightsListener(final DictionaryView view) {
        this.view = view;
    }

    @Override
    public final void handleEvent(@SuppressWarnings("unused") final Event event) {
        final int[] weights = this.view.split.getWeights();
        if (weights.length == 2) {
            this.view.options.setOffset(new Point(weights[0], weights[1]));
        }
    }
}

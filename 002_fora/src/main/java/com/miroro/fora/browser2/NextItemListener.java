/*
 * Moves the selection one item forward by passing a step of +1 to its IndexSelector whenever the
 * event fires.
 */
package com.miroro.fora.browser2;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class NextItemListener implements Listener {

    private IndexSelector callback;

    NextItemListener(IndexSelector callback) {
        this.callback = callback;
    }

    @Override
    public final void handleEvent(Event event) {
        callback.select(1);
    }
}

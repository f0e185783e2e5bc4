/*
 * Moves the selection one item back by passing a step of -1 to its IndexSelector whenever the
 * event fires.
 */
package com.miroro.fora.browser2;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class PrevItemListener implements Listener {

    private IndexSelector callback;

    PrevItemListener(IndexSelector callback) {
        this.callback = callback;
    }

    @Override
    public final void handleEvent(Event event) {
        callback.select(-1);
    }

}

/*
 * Jumps to a fixed history index by passing the step from the current history position to its
 * offset; offset 2 with position 5 sends -3.
 */
package com.miroro.fora.browser2;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class OffsetSelectListener implements Listener {

    private NavigationHistory state;
    private IndexSelector callback;
    private int offset;

    OffsetSelectListener(NavigationHistory state, IndexSelector callback, int offset) {
        this.state = state;
        this.callback = callback;
        this.offset = offset;
    }

    @Override
    public final void handleEvent(Event event) {
        callback.select(this.offset - state.position);
    }

}

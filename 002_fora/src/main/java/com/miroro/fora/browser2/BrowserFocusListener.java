package com.miroro.fora.browser2;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Moves keyboard focus to the embedded browser widget when the event fires.
 */
final class BrowserFocusListener implements Listener {

    private ForaBrowser owner;

    BrowserFocusListener(ForaBrowser owner) {
        this.owner = owner;
    }

    @Override
    public final void handleEvent(Event event) {
        // Through the owner, which skips a browser already disposed (as while the pane closes).
        owner.setFocus();
    }
}

/*
 * Passes each event it is registered for to the owning BrowserPopup's constrainSize.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ActionForwardListener implements Listener {
    private BrowserPopup owner;

    ActionForwardListener(BrowserPopup parent) {
        this.owner = parent;
    }

    public final void handleEvent(Event e) {
        this.owner.constrainSize();
    }
}

/*
 * Clears the owner's browserReady flag whenever the event fires.
 */
package com.miroro.fora.browser2;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ResetFlagListener implements Listener {

    private ForaBrowser owner;

    ResetFlagListener(ForaBrowser owner) {
        this.owner = owner;
    }

    public final void handleEvent(Event event) {
        this.owner.browserReady = false;
    }
}

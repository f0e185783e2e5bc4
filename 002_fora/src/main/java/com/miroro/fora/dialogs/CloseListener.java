/*
 * Closes the owning OptionDialog through closeShell whenever the event it is registered for fires.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class CloseListener implements Listener {
    private OptionDialog owner;

    CloseListener(OptionDialog parent) {
        this.owner = parent;
    }

    public final void handleEvent(Event event) {
        this.owner.closeShell();
    }
}

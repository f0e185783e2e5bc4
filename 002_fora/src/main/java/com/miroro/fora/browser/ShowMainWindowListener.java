/*
 * Calls setWindowHidden(false) on the main window, which it reaches through its TrayMenuListener's
 * owner, without reading the event.
 */
package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ShowMainWindowListener implements Listener {
    private TrayMenuListener owner;
    ShowMainWindowListener(TrayMenuListener owner) {
        this.owner = owner;
    }
    
    /**
     * Shows the main window again.
     */
    public final void handleEvent(Event event) {
        owner.owner.mainWindow.setWindowHidden(false);
    }
}

/*
 * Calls shutdown on the main window, which it reaches through the TrayMenuListener's owner. The
 * event itself is never read.
 */
package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class PopupDismissListener implements Listener {
    private TrayMenuListener owner;
    PopupDismissListener(TrayMenuListener owner) {
        this.owner = owner;
    }
    
    /**
     * Exits the program.
     */
    public final void handleEvent(Event event) {
        owner.owner.mainWindow.shutdown();
    }
}

/*
 * Tray menu action that calls setTrayTipShown(true) on the TrayMenuListener's owner, ignoring the
 * event's details.
 */
package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class TooltipShowListener implements Listener {
    private TrayMenuListener owner;
    TooltipShowListener(TrayMenuListener owner) {
        this.owner = owner;
    }
    
    public final void handleEvent(Event event) {
        owner.owner.setTrayTipShown(true);
    }
}

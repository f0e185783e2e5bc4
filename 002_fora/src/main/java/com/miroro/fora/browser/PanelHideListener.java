/*
 * On any event it is registered for, calls setPopupVisible(false) on its BrowserTab without
 * reading the event.
 */
package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class PanelHideListener implements Listener {
    private BrowserTab owner;
    PanelHideListener(BrowserTab owner) {
        this.owner = owner;
    }

    @Override
    public final void handleEvent(Event event) {
        owner.setPopupVisible(false);
    }
}

/*
 * Menu action that calls the window's openDictionary with the tooltip's tab id, the text returned
 * by TooltipWindow.closeAndGetText, and a final argument of 0.
 */
package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class PinTabListener implements Listener {
    private TabMenuEventHandler owner;
    PinTabListener(TabMenuEventHandler owner) {
        this.owner = owner;
    }
    
    public final void handleEvent(Event event) {
        owner.owner.window.openDictionary(owner.owner.tabId, TooltipWindow.closeAndGetText(owner.owner), 0);
    }
}

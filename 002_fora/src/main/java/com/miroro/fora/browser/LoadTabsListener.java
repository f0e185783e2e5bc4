/*
 * Handles any event by restoring tabs through AppContext from "tabs.tablist", not the
 * "saved_tabs.tablist" list that SaveTabsListener writes.
 */
package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class LoadTabsListener implements Listener
{

    private AppContext window;

    LoadTabsListener(AppContext window)
    {
        this.window = window;
    }

    @Override
    public final void handleEvent(Event event)
    {
        window.restoreTabs("tabs.tablist");
    }

}

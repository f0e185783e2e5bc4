/*
 * Handles any event by restoring tabs from "saved_tabs.tablist", the same list name that
 * SaveTabsListener writes.
 */
package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class RestoreTabsListener implements Listener
{

    private AppContext window;

    RestoreTabsListener(AppContext window)
    {
        this.window = window;
    }

    @Override
    public final void handleEvent(Event event)
    {
        window.restoreTabs("saved_tabs.tablist");
    }

}

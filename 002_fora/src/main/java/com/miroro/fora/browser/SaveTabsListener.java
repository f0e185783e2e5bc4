/*
 * Handles any event by saving the open tabs under "saved_tabs.tablist", the list
 * RestoreTabsListener reads back.
 */
package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class SaveTabsListener implements Listener
{

    private AppContext window;

    SaveTabsListener(AppContext window)
    {
        this.window = window;
    }

    @Override
    public final void handleEvent(Event event)
    {
        window.saveTabs("saved_tabs.tablist");
    }

}

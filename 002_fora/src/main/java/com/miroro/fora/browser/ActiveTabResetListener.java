/*
 * Handles any event by looking up the selected tab and, only when it is a BrowserTab, setting its
 * mode to 0; other tabs or no tab are left unchanged.
 */
package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ActiveTabResetListener implements Listener
{

    private AppContext window;

    ActiveTabResetListener(AppContext window)
    {
        this.window = window;
    }

    @Override
    public final void handleEvent(Event event)
    {
        Tab tab = window.getSelectedTab();

        if (tab != null && tab instanceof BrowserTab)
            ((BrowserTab) tab).setMode(0);
    }

}

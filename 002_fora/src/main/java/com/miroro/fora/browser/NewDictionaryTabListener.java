/*
 * Handles any event by opening a dictionary tab with -1, an empty string and -1, the same call
 * SettingsApplyListener makes for startup tabs.
 */
package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class NewDictionaryTabListener implements Listener
{

    private AppContext window;

    NewDictionaryTabListener(AppContext window)
    {
        this.window = window;
    }

    @Override
    public final void handleEvent(Event event)
    {
        window.openDictionary(-1L, "", -1);
    }

}

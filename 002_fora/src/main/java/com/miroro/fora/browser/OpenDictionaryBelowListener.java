/*
 * Handles any event by calling AppContext.activeWidgetMode with 1; OpenDictionaryRightListener
 * makes the same call with 2, and that argument is their only difference.
 */
package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class OpenDictionaryBelowListener implements Listener
{

    private AppContext window;

    OpenDictionaryBelowListener(AppContext window)
    {
        this.window = window;
    }

    @Override
    public final void handleEvent(Event event)
    {
        window.activeWidgetMode(1);
    }

}

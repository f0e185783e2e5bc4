/*
 * Handles any event by calling AppContext.activeWidgetMode with 2, the counterpart of
 * OpenDictionaryBelowListener, which passes 1 instead.
 */
package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class OpenDictionaryRightListener implements Listener
{

    private AppContext window;

    OpenDictionaryRightListener(AppContext window)
    {
        this.window = window;
    }

    @Override
    public final void handleEvent(Event event)
    {
        window.activeWidgetMode(2);
    }

}

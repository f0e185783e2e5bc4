/*
 * Handles any event by calling shutdown on the shared AppContext and does nothing else with the
 * event.
 */
package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ReloadListener implements Listener
{

    private AppContext window;

    ReloadListener(AppContext window)
    {
        this.window = window;
    }

    @Override
    public final void handleEvent(Event event)
    {
        window.shutdown();
    }

}

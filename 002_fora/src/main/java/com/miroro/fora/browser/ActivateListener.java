/*
 * Handles any event by asking the shared AppContext to open the homepage, ignoring every detail of
 * the event itself.
 */
package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ActivateListener implements Listener
{

    private AppContext window;

    ActivateListener(AppContext window)
    {
        this.window = window;
    }

    @Override
    public final void handleEvent(Event event)
    {
        // Opens the homepage in a new tab.
        window.openHomepage();
    }

}

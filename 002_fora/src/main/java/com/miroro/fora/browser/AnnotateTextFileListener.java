package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class AnnotateTextFileListener implements Listener
{

    private AppContext window;

    AnnotateTextFileListener(AppContext window)
    {
        this.window = window;
    }

    @Override
    public final void handleEvent(Event event)
    {
        // Annotates a picked text file in the background and opens the result in a tab.
        AppContext.startAnnotation(window, null, false);
    }

}

/*
 * Clears the browser selection, then asks the window to open the stored text as a page for this
 * tab's identity.
 */
package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * "Suggestion picked" handler.
 */
final class SuggestionPickListener implements Listener {
    private BrowserTab owner;
    private String text;
    SuggestionPickListener(BrowserTab owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    public final void handleEvent(Event event) {
        owner.clearBrowserSelection();
        owner.window.openPage(owner.identity, this.text);
    }
}

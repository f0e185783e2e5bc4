/*
 * Clears the browser selection, then hands the stored text to SettingsStore.openInBrowser without
 * involving the tab's window.
 */
package com.miroro.fora.browser;

import com.miroro.fora.settings.SettingsStore;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class TextLinkOpenListener implements Listener {
    private BrowserTab owner;
    private String text;
    TextLinkOpenListener(BrowserTab owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    public final void handleEvent(Event event) {
        owner.clearBrowserSelection();
        SettingsStore.openInBrowser(text);
    }
}

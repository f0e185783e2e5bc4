/*
 * Clears the browser selection, then asks the window to open the stored text as content for this
 * tab's identity, passing null, true and the annotator-type setting.
 */
package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class TextItemSelectListener implements Listener {
    private BrowserTab owner;
    private String text;
    TextItemSelectListener(BrowserTab owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void handleEvent(Event event) {
        owner.clearBrowserSelection();
        owner.window.openContent(owner.identity, null, text, true, owner.settings.isAnnotatorType());
    }
}

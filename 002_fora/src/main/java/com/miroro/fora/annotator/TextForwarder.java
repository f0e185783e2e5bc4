package com.miroro.fora.annotator;

import com.miroro.fora.browser2.BrowserCallback;

final class TextForwarder extends BrowserCallback {
    private EmbeddedViewPanel panel;

    TextForwarder(final EmbeddedViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onTextChanged(final String text) {
        // The selection in the annotated page goes to the dictionary view of the tab.
        this.panel.host.post(text);
    }
}

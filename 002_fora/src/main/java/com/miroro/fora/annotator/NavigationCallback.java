package com.miroro.fora.annotator;

import com.miroro.fora.browser2.BrowserCallback;

final class NavigationCallback extends BrowserCallback {
    private DictionaryView view;

    NavigationCallback(final DictionaryView view) {
        this.view = view;
    }

    @Override
    public final void onTextChanged(final String text) {
        // A word selected in the article is looked up in turn.
        this.view.search(text);
    }

    @Override
    public final void onShow() {
        // A step back or forward in the history updates the buttons and the tab title.
        this.view.refreshNavigation();
    }
}

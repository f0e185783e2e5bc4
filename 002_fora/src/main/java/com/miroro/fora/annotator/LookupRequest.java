/*
 * Bundles what a lookup needs: the application context, the word, the composite to draw into,
 * surrounding context text and the page tab it came from. Every field is final and set once by the
 * constructor, which checks none of them for null.
 */
package com.miroro.fora.annotator;

import com.miroro.fora.browser.AppContext;
import com.miroro.fora.browser.PageHandleTab;

import org.eclipse.swt.widgets.Composite;

/**
 * The minimum data required to "look up" (in any sense) anything.
 * 
 */
public final class LookupRequest {

    public final AppContext app;
    public final String word;
    public final Composite composite;
    public final String context;
    public final PageHandleTab entry;

    public LookupRequest(final AppContext app, final String word, final Composite composite,
            final String context, final PageHandleTab entry) {
        this.app = app;
        this.word = word;
        this.composite = composite;
        this.context = context;
        this.entry = entry;
    }
}

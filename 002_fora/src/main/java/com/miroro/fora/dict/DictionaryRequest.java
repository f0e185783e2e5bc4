package com.miroro.fora.dict;

import com.miroro.fora.annotator.AnnotatorView;
import com.miroro.fora.browser.AppContext;
import com.miroro.fora.browser.DictionaryTab;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

/**
 * Annotator view for a dictionary tab: the tab's content area, the initial search and the
 * suggestion to pick at once.
 */
public final class DictionaryRequest implements AnnotatorView {
    private AppContext app;
    private DictionaryTab tab;
    private Composite container;
    private String text;
    private int engine;

    public DictionaryRequest(AppContext app, DictionaryTab tab, Composite container, String text, int engine) {
        this.app = app;
        this.tab = tab;
        this.container = container;
        this.text = text;
        this.engine = engine;
    }

    /**
     * No command-line options are passed on to dictionary tabs.
     */
    public static String[] getExtraArgs() {
        return new String[0];
    }

    @Override
    public final Composite getComposite() {
        return container;
    }

    @Override
    public final Point getOffset() {
        return app.settings.getPoint("DictSashWeights");
    }

    @Override
    public final void setOffset(Point weights) {
        app.settings.setPointSetting("DictSashWeights", weights);
    }

    @Override
    public final AppContext getEditor() {
        return app;
    }

    @Override
    public final boolean isDirty() {
        // A dictionary tab shows the profile bar and the back/forward buttons.
        return true;
    }

    @Override
    public final boolean isLoaded() {
        return false;
    }

    @Override
    public final String getTitle() {
        return text;
    }

    @Override
    public final int getCaretIndex() {
        return engine;
    }

    /**
     * The tab is titled with the word shown.
     */
    @Override
    public final void setStatus(String word) {
        tab.setTitle(word);
    }

    @Override
    public final void clearStatus() {
        tab.setTitle("Dictionary");
    }

    @Override
    public final String getFilePath() {
        return null;
    }

    @Override
    public final String getSourceText() {
        return null;
    }
}

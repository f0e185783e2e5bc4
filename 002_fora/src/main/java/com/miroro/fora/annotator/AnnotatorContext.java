package com.miroro.fora.annotator;

import com.miroro.fora.browser.AppContext;

import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

/**
 * The parts of an annotation tab: the text panel above, the dictionary view below, and the
 * options that view is built from. Words picked in the text panel are looked up below.
 */
public final class AnnotatorContext implements AnnotatorView, TextPoster {

    public final LookupRequest app;
    public final AppContext editor;
    public final Composite container;
    public boolean showAnnotations;
    public SashForm splitter;
    public AbstractPanel tabs;
    public final TextPoster asyncBridge;
    public Composite panel;
    public DictionaryView infoBox;
    public final AnnotatorView view;

    public AnnotatorContext(final LookupRequest request) {
        this.app = request;
        this.editor = request.app;
        this.container = request.composite;
        this.asyncBridge = this;
        this.view = this;
    }

    /**
     * Lays the dictionary view out again to the current height of its panel.
     */
    public final void updateHeight() {
        if (this.panel.isDisposed()) {
            return;
        }
        this.panel.layout(true, true);
    }

    /**
     * Runs on the UI thread, so panels may post from the Swing thread as well.
     */
    @Override
    public final void post(final String text) {
        this.editor.display.asyncExec(() -> {
            if ((this.infoBox != null) && !text.trim().isEmpty()) {
                this.infoBox.search(text.trim());
            }
        });
    }

    @Override
    public final Composite getComposite() {
        return this.panel;
    }

    @Override
    public final Point getOffset() {
        return this.editor.settings.getPoint("DictSashWeights");
    }

    @Override
    public final void setOffset(final Point weights) {
        this.editor.settings.setPointSetting("DictSashWeights", weights);
    }

    @Override
    public final AppContext getEditor() {
        return this.editor;
    }

    @Override
    public final boolean isDirty() {
        // The profile bar and the back/forward buttons are shown in an annotation tab.
        return true;
    }

    @Override
    public final boolean isLoaded() {
        return false;
    }

    @Override
    public final String getTitle() {
        return "";
    }

    @Override
    public final int getCaretIndex() {
        return -1;
    }

    @Override
    public final void setStatus(final String word) {
        // The annotation tab shows no status line.
    }

    @Override
    public final void clearStatus() {
        // The annotation tab shows no status line.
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

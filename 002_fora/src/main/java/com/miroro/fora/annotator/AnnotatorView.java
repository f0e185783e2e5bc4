package com.miroro.fora.annotator;

import com.miroro.fora.browser.AppContext;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

/**
 * What a DictionaryView is shown in: its container, the window, the initial search and the
 * layout options of the place that hosts it.
 */
public interface AnnotatorView {

    /** The composite the view builds its controls in. */
    Composite getComposite();

    /** The sash weights of the view's split. */
    Point getOffset();

    void setOffset(Point weights);

    AppContext getEditor();

    /** True when the profile bar and the back/forward buttons are shown. */
    boolean isDirty();

    /** True for a vertical split. */
    boolean isLoaded();

    /** The initial search text. */
    String getTitle();

    /** The suggestion to pick at once, or -1 for none. */
    int getCaretIndex();

    /** Tells the host the word now shown. */
    void setStatus(String word);

    void clearStatus();

    /** The label of an extra action button, or null for none. */
    String getFilePath();

    /** The tooltip of the extra action button. */
    String getSourceText();
}

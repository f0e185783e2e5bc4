package com.miroro.fora.annotator;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.accessibility.AccessibleText;

/**
 * Shows the definitions of the word under the resting mouse, half a second after it moved onto
 * the word.
 */
final class HoverListener extends MouseMotionAdapter {
    private AnnotationPanel view;
    private String lastWord = "";

    HoverListener(final AnnotationPanel view) {
        this.view = view;
    }

    @Override
    public final void mouseMoved(final MouseEvent event) {
        final String word = wordAt(this.view, event.getPoint());
        if (word.equals(this.lastWord)) {
            return;
        }
        this.lastWord = word;
        this.view.hidePopup();
        if (this.view.pending != null) {
            this.view.pending.cancel();
            this.view.pending = null;
        }
        if (!word.isEmpty()) {
            final Point location = event.getLocationOnScreen();
            this.view.pending = new PopupTask(this.view, word, location);
            this.view.scheduler.schedule(this.view.pending, 500);
        }
    }

    /**
     * The word of the pane's text at a point of the pane, or "" when there is none.
     */
    static String wordAt(final AnnotationPanel view, final Point point) {
        final int index = view.textPane.viewToModel2D(point);
        if ((index < 0) || (view.accessibleText == null)) {
            return "";
        }
        final String word = view.accessibleText.getAtIndex(AccessibleText.WORD, index);
        return word != null ? word.trim() : "";
    }
}

package com.miroro.fora.annotator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Posts the selected text, or the clicked word, to the dictionary view of the tab.
 */
final class SelectionListener extends MouseAdapter {
    private AnnotationPanel view;

    SelectionListener(final AnnotationPanel view) {
        this.view = view;
    }

    @Override
    public final void mouseReleased(final MouseEvent event) {
        this.view.hidePopup();
        String text = this.view.textPane.getSelectedText();
        if ((text == null) || text.trim().isEmpty()) {
            text = HoverListener.wordAt(this.view, event.getPoint());
        }
        if (!text.trim().isEmpty()) {
            this.view.host.post(text);
        }
    }
}

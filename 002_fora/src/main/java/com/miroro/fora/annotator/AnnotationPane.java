package com.miroro.fora.annotator;

import javax.swing.JEditorPane;

/**
 * Read-only HTML pane showing the annotated text of the modern annotator.
 */
final class AnnotationPane extends JEditorPane {

    private static final long serialVersionUID = 1L;

    AnnotationPane() {
        setContentType("text/html");
        setEditable(false);
    }
}

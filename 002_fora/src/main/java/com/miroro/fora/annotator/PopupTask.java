package com.miroro.fora.annotator;

import java.awt.Point;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * Looks a word up on the panel's timer thread, then shows its definitions on the Swing thread.
 */
final class PopupTask extends TimerTask {
    private AnnotationPanel view;
    private String word;
    private Point location;
    private String html;

    PopupTask(final AnnotationPanel view, final String word, final Point location) {
        this.view = view;
        this.word = word;
        this.location = location;
    }

    @Override
    public final void run() {
        if (this.html == null) {
            this.html = this.view.define(this.word);
            SwingUtilities.invokeLater(this);
        } else if (this.view.pending == this) {
            this.view.showPopup(this.html, this.location);
        }
    }
}

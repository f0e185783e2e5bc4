package com.miroro.fora.annotator;

import java.awt.Color;

final class RenderTextTask implements Runnable {
    private SwingViewInitializer owner;

    RenderTextTask(final SwingViewInitializer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Shows the annotated text from its start, on the tab's background colour.
        final AnnotationPanel view = this.owner.view;
        if (view.background != null) {
            view.textPane.setBackground(Color.decode(view.background));
        }
        view.textPane.setText(this.owner.text);
        view.textPane.setCaretPosition(0);
    }
}

/*
 * Wraps a call to AnnotationPanel.refresh in a Runnable so it can be scheduled on an event thread.
 */
package com.miroro.fora.annotator;

final class ViewRefreshRunnable implements Runnable {
    private AnnotationPanel view;

    ViewRefreshRunnable(final AnnotationPanel view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.refresh();
    }
}

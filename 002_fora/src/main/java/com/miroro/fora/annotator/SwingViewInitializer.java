/*
 * Builds the Swing content inside an AnnotationPanel's AWT frame: a panel holding a scroll pane
 * around a new AnnotationPane. The pane starts with a wrapped "Loading.." message and gets hover
 * and click listeners. Changes on either scroll bar go to a ScrollRefreshListener. After storing
 * the pane's accessible text on the view, it queues a RenderTextTask with invokeLater, so
 * rendering runs on the Swing event thread after this setup.
 */
package com.miroro.fora.annotator;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

final class SwingViewInitializer implements Runnable {
    final AnnotationPanel view;
    final String text;

    SwingViewInitializer(final AnnotationPanel view, final String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public final void run() {
        this.view.frame.setLayout(new BorderLayout());

        Panel panel = new Panel();
        panel.setLayout(new BorderLayout());
        this.view.frame.add(panel, BorderLayout.CENTER);

        this.view.textPane = new AnnotationPane();
        this.view.textPane.setText(AnnotationPanel.wrapHtml("<b>Loading..</b>",
                this.view.currentText));
        this.view.textPane.setFocusable(true);
        this.view.textPane.addMouseMotionListener(new HoverListener(this.view));
        this.view.textPane.addMouseListener(new SelectionListener(this.view));

        final JScrollPane scroller = new JScrollPane(this.view.textPane);
        panel.add(scroller, BorderLayout.CENTER);

        final AdjustmentListener refreshListener = new ScrollRefreshListener(this);
        scroller.getVerticalScrollBar().addAdjustmentListener(refreshListener);
        scroller.getHorizontalScrollBar().addAdjustmentListener(refreshListener);

        // This sets the JVM-wide default handler for uncaught exceptions in every thread, not just
        // this panel's.
        Thread.setDefaultUncaughtExceptionHandler(new SilentExceptionHandler());

        this.view.accessibleText = this.view.textPane.getAccessibleContext().getAccessibleText();

        SwingUtilities.invokeLater(new RenderTextTask(this));
    }
}

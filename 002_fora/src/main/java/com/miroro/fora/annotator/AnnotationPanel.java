package com.miroro.fora.annotator;

import com.miroro.fora.browser.AppContext;

import java.awt.Frame;
import java.awt.Point;
import java.util.Timer;

import javax.accessibility.AccessibleText;
import javax.swing.JLabel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * The modern annotator: the text in a Swing HTML pane embedded in the tab. Resting the mouse on a
 * word shows its definitions, clicking a word looks it up in the dictionary view of the tab.
 */
public final class AnnotationPanel extends AbstractPanel {

    Composite embedded;
    Frame frame;
    AnnotationPane textPane;
    String currentText = "";
    AccessibleText accessibleText;
    Timer scheduler;
    PopupTask pending;
    String background;
    private Popup popup;
    private AppContext session;

    public AnnotationPanel(final Composite parent, final TextPoster host) {
        super(parent, host);
        this.session = AppContext.getInstance();
        this.embedded = new Composite(parent, SWT.EMBEDDED | SWT.NO_BACKGROUND);
        this.embedded.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        this.frame = SWT_AWT.new_Frame(this.embedded);
        this.scheduler = new Timer("annotation popups", true);
        this.embedded.addListener(SWT.Dispose, new CancelListener(this));
    }

    /**
     * Wraps a body into an HTML document titled with the given text.
     */
    static String wrapHtml(final String body, final String title) {
        return "<html><head><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    @Override
    public final void setContent(final String text) {
        this.currentText = text;
        SwingUtilities.invokeLater(new SwingViewInitializer(this, text));
    }

    @Override
    public final void onUpdate(final String color) {
        // The background colour, as "#rrggbb", is applied once the pane exists.
        this.background = color;
    }

    @Override
    public final void focus() {
        this.embedded.setFocus();
    }

    @Override
    public final void setActive(final boolean act) {
        if (act) {
            this.embedded.setFocus();
        } else {
            SwingUtilities.invokeLater(new ViewRefreshRunnable(this));
        }
    }

    @Override
    public final void dispose() {
        this.embedded.dispose();
    }

    /**
     * Hides the definition popup of a text that scrolled or left the screen; runs on the Swing
     * thread.
     */
    final void refresh() {
        hidePopup();
    }

    final void hidePopup() {
        if (this.popup != null) {
            this.popup.hide();
            this.popup = null;
        }
    }

    /**
     * Shows the definitions of a word below the given screen point; runs on the Swing thread.
     */
    final void showPopup(final String html, final Point location) {
        hidePopup();
        final JLabel label = new JLabel("<html>" + html + "</html>");
        label.setOpaque(true);
        label.setBackground(this.textPane.getBackground());
        this.popup = PopupFactory.getSharedInstance().getPopup(this.textPane, label, location.x,
                location.y + 16);
        this.popup.show();
    }

    /**
     * The definitions of a word as HTML; looked up off the UI threads.
     */
    final String define(final String word) {
        return this.session.annotator.format(word, true);
    }
}

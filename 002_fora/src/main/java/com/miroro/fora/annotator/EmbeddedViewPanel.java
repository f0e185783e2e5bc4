/*
 * Shows given HTML in a ForaBrowser that setContent creates. editor stays null until setContent
 * has run, so focus, setActive and dispose must come after it. setContent attaches a TextForwarder
 * built on this panel and adds a SaveMenuListener for menu detection that receives the same text.
 * Updates are ignored.
 */
package com.miroro.fora.annotator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

import com.miroro.fora.browser2.ForaBrowser;

public final class EmbeddedViewPanel extends AbstractPanel {

    ForaBrowser editor;

    /**
     * Constructs the embedded view panel.
     * 
     * @param parent the parent composite.
     * @param host the text poster.
     */
    public EmbeddedViewPanel(final Composite parent, final TextPoster host) {
        super(parent, host);
    }

    @Override
    public final void setContent(final String text) {
        this.editor = new ForaBrowser(this.parent, SWT.NONE);
        GridData browserData = new GridData(SWT.FILL, SWT.FILL, true, true);
        this.editor.setLayoutData(browserData);
        this.editor.browser.setText(text);
        this.editor.attach(new TextForwarder(this));
        this.editor.addListener(SWT.MenuDetect, new SaveMenuListener(this, text));
    }

    @Override
    public final void onUpdate(final String text) {
        // Updates are not supported by this panel.
    }

    @Override
    public final void focus() {
        this.editor.setFocus();
    }

    @Override
    public final void setActive(final boolean act) {
        // A false hint does nothing; a true hint only moves focus to the browser.
        if (act) {
            this.editor.setFocus();
        }
    }

    @Override
    public final void dispose() {
        this.editor.dispose();
    }
}

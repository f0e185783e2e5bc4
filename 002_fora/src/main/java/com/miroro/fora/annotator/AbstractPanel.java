package com.miroro.fora.annotator;

import org.eclipse.swt.widgets.Composite;

/**
 * The AbstractPanel is the interface for a rendering module to hook into the view. Subclasses
 * have to implement all the abstract methods, unless they don't have the capability to support a
 * certain feature. In that case, they should do nothing and return.
 * 
 */
public abstract class AbstractPanel {

    /**
     * The text poster used to call back to the parent view.
     */
    protected TextPoster host;

    /**
     * The parent composite of the panel.
     */
    protected Composite parent;

    /**
     * Constructor needs to pass the parent composite and a text poster.
     * 
     * @param parent the parent composite.
     * @param host the text poster.
     */
    public AbstractPanel(final Composite parent, final TextPoster host) {
        this.parent = parent;
        this.host = host;
    }

    /**
     * Sets the text content.
     * 
     * @param text the text
     */
    public abstract void setContent(String text);

    /**
     * "Update" notification. 
     * 
     * @param line the updated text
     */
    public abstract void onUpdate(String line);

    /**
     * Focus the panel.
     */
    public abstract void focus();

    /**
     * Set the panel active.
     * 
     * @param act hint at making it active or not.
     */
    public abstract void setActive(boolean act);

    /**
     * Disposes the panel.
     */
    public abstract void dispose();
}

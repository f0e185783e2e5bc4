/*
 * Copies a checkbox's checked state into the owning OptionDialog's selected field each time it
 * fires, so the field always holds the latest state.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class CheckboxSelectionListener implements Listener {
    private OptionDialog owner;
    private Button checkbox;

    CheckboxSelectionListener(OptionDialog parent, Button checkbox) {
        this.owner = parent;
        this.checkbox = checkbox;
    }

    public final void handleEvent(Event event) {
        owner.selected = checkbox.getSelection();
    }
}

/*
 * Handles only default selection, such as Enter in a text field, storing the InputDialog's text as
 * its result before closing it.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class TextSubmitAdapter extends SelectionAdapter {
    private InputDialog owner;

    TextSubmitAdapter(InputDialog parent) {
        this.owner = parent;
    }

    @Override
    public final void widgetDefaultSelected(SelectionEvent selectionEvent) {
        this.owner.result = this.owner.textField.getText();
        this.owner.closeShell();
    }
}

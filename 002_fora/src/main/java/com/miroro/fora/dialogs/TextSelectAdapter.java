/*
 * On selection, stores the InputDialog's current text as its result and then closes it, so the
 * value is set before the shell is disposed.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class TextSelectAdapter extends SelectionAdapter {
    private InputDialog owner;

    TextSelectAdapter(InputDialog parent) {
        this.owner = parent;
    }

    @Override
    public final void widgetSelected(SelectionEvent selectionEvent) {
        this.owner.result = this.owner.textField.getText();
        this.owner.closeShell();
    }
}

/*
 * On selection, stores the InputDialog's text field contents as its result, runs secondaryAction,
 * then closes; the result is already set when the action runs.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class TextApplyAdapter extends SelectionAdapter {
    private InputDialog owner;

    TextApplyAdapter(InputDialog parent) {
        this.owner = parent;
    }

    @Override
    public final void widgetSelected(SelectionEvent selectionEvent) {
        this.owner.result = this.owner.textField.getText();
        this.owner.secondaryAction.run();
        this.owner.closeShell();
    }
}

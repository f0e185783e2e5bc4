package com.miroro.fora.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Defines a listener that clears the result property before closing the parent dialog.
 */
final class ResetAndCloseAdapter extends SelectionAdapter {
    /**
     * The dialog's result is cleared before the shell closes, so a caller that reads it after
     * showing sees null as a cancel.
     */
    private CheckListDialog dialog;

    /**
     * Constructs a new ResetAndCloseAdapter instance with the given parent.
     */
    ResetAndCloseAdapter(CheckListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void widgetSelected(SelectionEvent selectionEvent) {
        dialog.result = null;
        dialog.closeShell();
    }
}

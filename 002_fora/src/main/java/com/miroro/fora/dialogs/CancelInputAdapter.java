package com.miroro.fora.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Defines a listener that clears the result property before closing the parent dialog.
 */
final class CancelInputAdapter extends SelectionAdapter {
    /**
     * The dialog's result is cleared before the shell closes, so a caller that reads it after
     * showing sees null as a cancel.
     */
    private InputDialog owner;

    /**
     * Constructs a new CancelInputAdapter instance with the given parent.
     */
    CancelInputAdapter(InputDialog parent) {
        this.owner = parent;
    }

    @Override
    public final void widgetSelected(SelectionEvent selectionEvent) {
        this.owner.result = null;
        this.owner.closeShell();
    }
}

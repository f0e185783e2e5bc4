/*
 * When its button is selected, sets the owning ConfirmDialog's confirmed flag to true, then closes
 * the dialog.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ConfirmAdapter extends SelectionAdapter {
    private ConfirmDialog owner;

    ConfirmAdapter(ConfirmDialog parent) {
        this.owner = parent;
    }

    @Override
    public final void widgetSelected(SelectionEvent selectionEvent) {
        this.owner.confirmed = true;
        this.owner.closeShell();
    }
}

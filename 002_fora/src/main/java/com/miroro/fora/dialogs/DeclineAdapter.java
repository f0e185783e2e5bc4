/*
 * When its button is selected, sets the owning ConfirmDialog's confirmed flag to false, then
 * closes the dialog.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class DeclineAdapter extends SelectionAdapter {
    private ConfirmDialog owner;

    DeclineAdapter(ConfirmDialog parent) {
        this.owner = parent;
    }

    @Override
    public final void widgetSelected(SelectionEvent selectionEvent) {
        this.owner.confirmed = false;
        this.owner.closeShell();
    }
}

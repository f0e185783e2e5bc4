/*
 * showAndWait registers this for SWT.Close.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class CloseVetoListener implements Listener {
    private AbstractDialog dialog;

    CloseVetoListener(AbstractDialog d) {
        this.dialog = d;
    }

    public final void handleEvent(Event event) {
        // Clearing doit cancels the native close, so onDismiss does the closing.
        event.doit = false;
        this.dialog.onDismiss();
    }
}

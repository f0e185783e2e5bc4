/*
 * Runs the ProgressDialog's onAbort callback only after a yes/no ConfirmDialog, parented to the
 * progress dialog's parent shell, returns true; when no callback is set, the event is ignored.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class ConfirmCancelListener implements Listener {
    private ProgressDialog owner;

    ConfirmCancelListener(ProgressDialog parent) {
        this.owner = parent;
    }

    public final void handleEvent(Event event) {
        if (this.owner.onAbort != null) {
            ConfirmDialog cd = new ConfirmDialog((Shell) this.owner.shell.getParent());
            boolean confirmed = cd.askYesNo("Confirm", "Cancel " + this.owner.message + " ?");
            if (confirmed) {
                this.owner.onAbort.run();
            }
        }
    }
}

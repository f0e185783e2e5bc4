/*
 * Selection handler for one MultiButtonDialog button: it runs the action stored at its index in
 * the dialog's actions array, then closes the dialog.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ButtonActionListener implements Listener {
    private MultiButtonDialog dialog; // parent
    private int index;

    ButtonActionListener(MultiButtonDialog dialog, int index) {
        this.dialog = dialog;
        this.index = index;
    }

    public final void handleEvent(Event event) {
        dialog.actions[index].run();
        dialog.closeShell();
    }
}

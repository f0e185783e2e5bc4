package com.miroro.fora.dialogs;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Runs the action stored at one button index of the dialog, then closes it.
 */
final class ButtonActionListener implements Listener {
    private MultiButtonDialog dialog; // parent
    /**
     * Index into the dialog's actions array. It is fixed when the button is created, so reordering
     * entries afterwards would misroute clicks.
     */
    private int i; // index

    ButtonActionListener(MultiButtonDialog dialog, int i) {
        this.dialog = dialog;
        this.i = i;
    }

    public final void handleEvent(Event event) {
        // The action runs before the close, so it can still read the dialog's state. If the action
        // throws, the shell stays open.
        dialog.actions[i].run();
        dialog.closeShell();
    }
}

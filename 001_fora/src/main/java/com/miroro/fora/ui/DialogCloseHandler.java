/*
 * When the form dialog closes with nothing yet reported, tells the listener with null text.
 */
package com.miroro.fora.ui;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.stage.WindowEvent;

class DialogCloseHandler implements EventHandler {
    DialogCloseHandler(FormDialogTask owner, boolean[] submitted) {
        this.owner = owner;
        this.submitted = submitted;
    }

    public void onWindowClosed(WindowEvent windowEvent) {
        // The one-element array is a flag shared with the dialog's submit and cancel handlers.
        // Once any of them reports, the others send nothing more.
        if(!submitted[0]) {
            owner.listener.onTextEntered(null);
            submitted[0] = true;
        }
    }

    public void handle(Event e) {
        onWindowClosed((WindowEvent)e);
    }

    final boolean[] submitted;
    final FormDialogTask owner;
}

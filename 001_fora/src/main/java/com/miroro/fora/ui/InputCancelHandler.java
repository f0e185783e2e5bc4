/*
 * Cancel action for the form dialog: reports null text to the listener unless a result was already
 * reported, then closes the dialog.
 */
package com.miroro.fora.ui;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.stage.Stage;

class InputCancelHandler implements EventHandler {
    InputCancelHandler(FormDialogTask owner, boolean[] submitted, Stage stage) {
        this.owner = owner;
        this.submitted = submitted;
        this.stage = stage;
    }

    public void onCancelAction(ActionEvent actionEvent) {
        if(!submitted[0]) {
            owner.listener.onTextEntered(null);
            submitted[0] = true;
        }

        // The stage closes whether or not the flag was already set, so a repeated cancel only
        // closes it.
        stage.close();
    }

    public void handle(Event e) {
        onCancelAction((ActionEvent)e);
    }

    final boolean[] submitted;
    final Stage stage;
    final FormDialogTask owner;
}

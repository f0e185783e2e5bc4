/*
 * Submit action for the form dialog: passes the input's current text to the listener once, then
 * closes the dialog.
 */
package com.miroro.fora.ui;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.TextInputControl;
import javafx.stage.Stage;

class InputSubmitHandler implements EventHandler {
    InputSubmitHandler(FormDialogTask owner, boolean[] submitted, TextInputControl input, Stage stage) {
        this.owner = owner;
        this.submitted = submitted;
        this.input = input;
        this.stage = stage;
    }

    public void onSubmitAction(ActionEvent actionEvent) {
        // Setting the shared flag before the close means the handlers that check it do not also
        // report null. A second submit only closes the dialog.
        if(!submitted[0]) {
            owner.listener.onTextEntered(input.getText());
            submitted[0] = true;
        }

        stage.close();
    }

    public void handle(Event e) {
        onSubmitAction((ActionEvent)e);
    }

    final boolean[] submitted;
    final TextInputControl input;
    final Stage stage;
    final FormDialogTask owner;
}

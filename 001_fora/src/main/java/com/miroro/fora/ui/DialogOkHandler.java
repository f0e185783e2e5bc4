/*
 * Handles the OK button of a message dialog by closing the dialog first and then reporting
 * completion, if the task was given a callback.
 */
package com.miroro.fora.ui;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.stage.Stage;

class DialogOkHandler implements EventHandler<ActionEvent> {
    final MessageDialogTask parent;
    final Stage stage;
    DialogOkHandler(MessageDialogTask parent, Stage dialog) {
        this.parent = parent;
        this.stage = dialog;
    }
    @Override
    public void handle(ActionEvent e) {
        onOkPressed(e);
    }

    public void onOkPressed(ActionEvent actionEvent) {
        stage.close();

        // The callback is optional, and a null one just skips notification.
        if (parent.callback != null) {
            parent.callback.onComplete();
        }
    }
}

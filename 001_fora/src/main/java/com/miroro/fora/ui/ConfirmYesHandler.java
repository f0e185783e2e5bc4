/*
 * Handles the OK button of a confirmation dialog in the same way as the Cancel handler, but
 * reports true through the parent task's callback before it flags the shared answer and closes the
 * stage.
 */
package com.miroro.fora.ui;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.stage.Stage;

class ConfirmYesHandler implements EventHandler<ActionEvent> {
    final ConfirmDialogTask parent;
    final boolean[] answered;
    final Stage stage;
    ConfirmYesHandler(ConfirmDialogTask parent, boolean[] answered, Stage dialog) {
        this.parent = parent;
        this.answered = answered;
        this.stage = dialog;
    }

    @Override
    public void handle(ActionEvent e) {
        onConfirm(e);
    }
    public void onConfirm(ActionEvent evt) {
        parent.callback.onResult(true);
        answered[0] = true;
        stage.close();
    }
}

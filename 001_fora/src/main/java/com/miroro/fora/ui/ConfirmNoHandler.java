/*
 * Handles the Cancel button of a confirmation dialog. It reports false through the parent task's
 * callback, marks the shared flag as answered and closes the dialog stage.
 */
package com.miroro.fora.ui;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.stage.Stage;

class ConfirmNoHandler implements EventHandler<ActionEvent> {
    final boolean[] answered;
    final ConfirmDialogTask parent;
    final Stage stage;
    ConfirmNoHandler(ConfirmDialogTask confirmDialogTask, boolean[] strings, Stage dialog) {
        this.parent = confirmDialogTask;
        this.answered = strings;
        this.stage = dialog;
    }
    @Override
    public void handle(ActionEvent e){
        onCancel(e);
    }
    public void onCancel(ActionEvent evt) {
        parent.callback.onResult(false);
        // The flag is set before the close, so it already shows that a choice was made.
        answered[0] = true;
        stage.close();
    }
}

package com.miroro.fora.ui;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ListView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

/**
 * Answers a list dialog: with a list it reports the selected index (a single click or another key
 * only selects), without one it reports -1. The shared flag makes the callback run once.
 */
class ListChoiceHandler implements EventHandler {
    ListChoiceHandler(ListDialogTask owner, boolean[] answered, Stage stage, ListView list) {
        this.owner = owner;
        this.answered = answered;
        this.stage = stage;
        this.list = list;
    }
    public void handle(Event e) {
        if(e instanceof MouseEvent && ((MouseEvent)e).getClickCount() < 2) {
            return;
        }
        if(e instanceof KeyEvent && ((KeyEvent)e).getCode() != KeyCode.ENTER) {
            return;
        }
        int index = list != null ? list.getSelectionModel().getSelectedIndex() : -1;
        if(answered[0] || (list != null && index == -1)) {
            return;
        }
        answered[0] = true;
        // A close request closes the stage by itself.
        if(!(e instanceof WindowEvent)) {
            stage.close();
        }
        owner.callback.onSelect(index);
    }
    final ListDialogTask owner;
    final boolean[] answered;
    final Stage stage;
    final ListView list;
}

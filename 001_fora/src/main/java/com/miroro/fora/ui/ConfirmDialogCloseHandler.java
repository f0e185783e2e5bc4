package com.miroro.fora.ui;

import javafx.event.EventHandler;
import javafx.stage.WindowEvent;

/**
 * Closing the confirm dialog by the window frame answers false, unless a button already answered.
 */
class ConfirmDialogCloseHandler implements EventHandler<WindowEvent> {
    final ConfirmDialogTask parent;
    final boolean[] answered;
    ConfirmDialogCloseHandler(ConfirmDialogTask parent, boolean[] answered) {
        this.parent = parent;
        this.answered = answered;
    }
    @Override
    public void handle(WindowEvent windowEvent) {
        if(!answered[0]) {
            parent.callback.onResult(false);
            answered[0] = true;
        }
    }
}

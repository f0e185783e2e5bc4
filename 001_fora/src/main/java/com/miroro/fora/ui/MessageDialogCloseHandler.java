/*
 * Reacts to a close request on a message dialog by reporting completion through the task's
 * callback, and skips the call when no callback was given.
 */
package com.miroro.fora.ui;

import javafx.event.EventHandler;
import javafx.stage.WindowEvent;

class MessageDialogCloseHandler implements EventHandler<WindowEvent> {
    final MessageDialogTask parent;
    MessageDialogCloseHandler(MessageDialogTask parent) {
        this.parent = parent;
    }
    @Override
    public void handle(WindowEvent we) {
        onCloseRequested(we);
    }

    public void onCloseRequested(WindowEvent windowEvent) {
        if (parent.callback != null) {
            parent.callback.onComplete();
        }
    }
}

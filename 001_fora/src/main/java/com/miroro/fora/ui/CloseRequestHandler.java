package com.miroro.fora.ui;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.stage.WindowEvent;

/**
 * Window close request is forwarded to the controller, which asks before it quits.
 */
class CloseRequestHandler implements EventHandler {
    CloseRequestHandler(FXAppWindow window) {
        this.window = window;
    }

    public void onCloseRequested(WindowEvent we) {
        // Consumed, so the window stays open unless the exit is confirmed.
        we.consume();
        window.controller.requestExit();
    }

    public void handle(Event e) {
        onCloseRequested((WindowEvent)e);
    }

    final FXAppWindow window;
}

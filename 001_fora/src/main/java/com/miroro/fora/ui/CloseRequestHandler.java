package com.miroro.fora.ui;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.stage.WindowEvent;

/**
 * Window close request is forwarded to the controller; the event is not consumed here.
 */
class CloseRequestHandler implements EventHandler {
    CloseRequestHandler(FXAppWindow window) {
        this.window = window;
    }

    public void onCloseRequested(WindowEvent we) {
        window.controller.requestExit();
    }

    public void handle(Event e) {
        onCloseRequested((WindowEvent)e);
    }

    final FXAppWindow window;
}

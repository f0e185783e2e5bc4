/*
 * Notifies the controller when the main stage starts hiding, before it leaves the screen.
 */
package com.miroro.fora.ui;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.stage.WindowEvent;

class HidingHandler implements EventHandler {
    HidingHandler(FXAppWindow window) {
        this.window = window;
    }

    public void onHidden(WindowEvent windowEvent) {
        window.controller.onHide();
    }

    public void handle(Event e) {
        onHidden((WindowEvent)e);
    }

    final FXAppWindow window;
}

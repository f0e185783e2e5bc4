/*
 * Treats a page script's alert text like a link: it passes the text to handleUrl and cancels the
 * current load if the controller handled it.
 */
package com.miroro.fora.ui;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.web.WebEvent;

class WebAlertHandler implements EventHandler {
    WebAlertHandler(FXAppWindow window) {
        this.window = window;
    }

    public void onAlert(WebEvent webEvent) {
        if(window.controller.handleUrl((String)webEvent.getData())) {
            window.webEngine.getLoadWorker().cancel();
        }
    }

    public void handle(Event e) {
        onAlert((WebEvent)e);
    }

    final FXAppWindow window;
}

/*
 * Reports a press on the search button to the window as button id 0 with up false, the same path
 * the toolbar buttons take.
 */
package com.miroro.fora.ui;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

class SearchPressHandler implements EventHandler {
    SearchPressHandler(FXAppWindow window) {
        this.window = window;
    }

    public void onSearchPressed(MouseEvent mouseEvent) {
        window.pressButton(0, false);
    }

    public void handle(Event e) {
        onSearchPressed((MouseEvent)e);
    }

    final FXAppWindow window;
}

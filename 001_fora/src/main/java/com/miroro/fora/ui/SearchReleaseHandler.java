/*
 * Reports a release of the search button to the window as button id 0 with up true, completing the
 * pair begun on press.
 */
package com.miroro.fora.ui;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

class SearchReleaseHandler implements EventHandler {
    SearchReleaseHandler(FXAppWindow window) {
        this.window = window;
    }

    public void onSearchReleased(MouseEvent mouseEvent) {
        window.pressButton(0, true);
    }

    public void handle(Event e) {
        onSearchReleased((MouseEvent)e);
    }

    final FXAppWindow window;
}

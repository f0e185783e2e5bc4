/*
 * On click, empties the search field and gives it focus so typing can resume.
 */
package com.miroro.fora.ui;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

class ClearInputHandler implements EventHandler {
    ClearInputHandler(FXAppWindow window) {
        this.window = window;
    }

    public void onClicked(MouseEvent mouseEvent) {
        // Setting empty text still fires the field's text listener, which sends an empty
        // InputChange message.
        window.searchField.setText("");
        window.searchField.requestFocus();
    }

    public void handle(Event e) {
        onClicked((MouseEvent)e);
    }

    final FXAppWindow window;
}

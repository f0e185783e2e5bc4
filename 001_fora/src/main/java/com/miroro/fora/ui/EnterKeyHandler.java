/*
 * When Enter is pressed, submits the search field's text to the controller. Every other key is
 * ignored.
 */
package com.miroro.fora.ui;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

class EnterKeyHandler implements EventHandler {
    EnterKeyHandler(FXAppWindow window) {
        this.window = window;
    }

    public void onKeyPressed(KeyEvent keyEvent) {
        if(keyEvent.getCode() == KeyCode.ENTER) {
            // Message and text are joined with no separator: text cat sends InputSubmitcat.
            window.sendMessage("InputSubmit" + window.searchField.getText());
        }
    }

    public void handle(Event e) {
        onKeyPressed((KeyEvent)e);
    }

    final FXAppWindow window;
}

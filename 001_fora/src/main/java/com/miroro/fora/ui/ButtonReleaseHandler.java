/*
 * Release counterpart of ButtonPressHandler: it reports the same button id with up set to true, so
 * pressButton sees every press followed by its release.
 */
package com.miroro.fora.ui;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

class ButtonReleaseHandler implements EventHandler {
    ButtonReleaseHandler(FXAppWindow window, int[] buttons, int index) {
        this.window = window;
        this.buttons = buttons;
        this.index = index;
    }

    public void onButtonReleased(MouseEvent mouseEvent) {
        window.pressButton(buttons[index], true);
    }

    public void handle(Event e) {
        onButtonReleased((MouseEvent)e);
    }

    final int[] buttons;
    final int index;
    final FXAppWindow window;
}

/*
 * Reports a mouse press on one toolbar button to the window as that button's id, with up set to
 * false.
 */
package com.miroro.fora.ui;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

class ButtonPressHandler implements EventHandler {
    ButtonPressHandler(FXAppWindow window, int[] buttons, int index) {
        this.window = window;
        this.buttons = buttons;
        this.index = index;
    }

    public void onButtonPressed(MouseEvent mouseEvent) {
        // The id is read from the shared array when the event arrives. Button i reports
        // buttons[i], so the third toolbar button reports 3.
        window.pressButton(buttons[index], false);
    }

    public void handle(Event e) {
        onButtonPressed((MouseEvent)e);
    }

    final int[] buttons;
    final int index;
    final FXAppWindow window;
}

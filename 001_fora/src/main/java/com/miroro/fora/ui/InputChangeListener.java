/*
 * Sends every change of the search text to the controller as an InputChange message.
 */
package com.miroro.fora.ui;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

class InputChangeListener implements ChangeListener {
    InputChangeListener(FXAppWindow window) {
        this.window = window;
    }

    public void onInputChanged(ObservableValue<? extends String> observableValue, String oldValue, String newValue) {
        // Example: typing c, a, t sends InputChangec, InputChangeca, InputChangecat. Text set in
        // code fires it too, including an empty string.
        window.sendMessage("InputChange" + newValue);
    }

    public void changed(ObservableValue value, Object oldValue, Object newValue) {
        onInputChanged((ObservableValue<? extends String>)value, (String)oldValue, (String)newValue);
    }

    final FXAppWindow window;
}

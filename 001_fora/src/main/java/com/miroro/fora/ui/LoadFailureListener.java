/*
 * Reports failed page loads to the controller through showPageError.
 */
package com.miroro.fora.ui;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker.State;

class LoadFailureListener implements ChangeListener {
    LoadFailureListener(FXAppWindow window) {
        this.window = window;
    }

    public void onLoadStateChanged(ObservableValue<? extends State> o, State oldState, State newState) {
        // Only FAILED counts. Loads cancelled after handleUrl claims a URL end as CANCELLED and
        // are not reported.
        if(newState == State.FAILED) {
            window.controller.showPageError();
        }
    }

    public void changed(ObservableValue value, Object oldValue, Object newValue) {
        onLoadStateChanged((ObservableValue<? extends State>)value, (State)oldValue, (State)newValue);
    }

    final FXAppWindow window;
}

/*
 * Lets the controller intercept navigation: each new web location goes to handleUrl. When that
 * returns true, the engine's current load is cancelled.
 */
package com.miroro.fora.ui;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

class LocationChangeListener implements ChangeListener {
    LocationChangeListener(FXAppWindow window) {
        this.window = window;
    }

    public void onLocationChanged(ObservableValue<? extends String> observableValue, String oldValue, String newValue) {
        if(window.controller.handleUrl(newValue)) {
            window.webEngine.getLoadWorker().cancel();
        }
    }

    public void changed(ObservableValue value, Object oldValue, Object newValue) {
        onLocationChanged((ObservableValue<? extends String>)value, (String)oldValue, (String)newValue);
    }

    final FXAppWindow window;
}

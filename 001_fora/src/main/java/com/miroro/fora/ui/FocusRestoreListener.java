/*
 * Gives focus to the web view whenever the search field loses it.
 */
package com.miroro.fora.ui;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

class FocusRestoreListener implements ChangeListener {
    FocusRestoreListener(FXAppWindow window) {
        this.window = window;
    }

    public void onFocusChanged(ObservableValue<? extends Boolean> observableValue, Boolean oldValue, Boolean newValue) {
        // Only losing focus triggers this. Gaining focus (newValue true) does nothing.
        if(!newValue) {
            window.webView.requestFocus();
        }
    }

    public void changed(ObservableValue value, Object oldValue, Object newValue) {
        onFocusChanged((ObservableValue<? extends Boolean>)value, (Boolean)oldValue, (Boolean)newValue);
    }

    final FXAppWindow window;
}

/*
 * Watches the stage's position and size. For each change it schedules a save one second later, and
 * that save goes ahead only if no newer change has arrived in the meantime.
 */
package com.miroro.fora.ui;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.stage.Stage;

class BoundsChangeListener implements ChangeListener {
    BoundsChangeListener(FXAppWindow window, Stage stage) {
        this.window = window;
        this.stage = stage;
    }

    /**
     * Runs on the FX thread for every x, y, width or height change. Because boundsVersion is
     * overwritten each time, saves scheduled earlier find a stale id and skip.
     */
    public void onBoundsChanged(ObservableValue<? extends Number> observableValue, Number oldValue, Number newValue) {
        // Each change gets a new id; the delayed save only runs for the latest one
        long id = window.controller.nextRandomId();
        window.boundsVersion = id;
        window.runDelayed(new BoundsSaveTask(this, id), 1000L);
    }

    public void changed(ObservableValue value, Object oldValue, Object newValue) {
        onBoundsChanged((ObservableValue<? extends Number>)value, (Number)oldValue, (Number)newValue);
    }

    final Stage stage;
    final FXAppWindow window;
}

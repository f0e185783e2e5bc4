/*
 * Keeps a stage centered over an anchor stage, recentering it each time the observed value
 * changes.
 */
package com.miroro.fora.ui;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.stage.Stage;

final class StageCenterer implements ChangeListener {
    final Stage stage;
    final Stage anchor;
    StageCenterer(Stage stage, Stage anchor) {
        this.stage = stage;
        this.anchor = anchor;
    }
    /**
     * Ignores its arguments and reads the current positions and sizes. For example, an anchor at x
     * 100 with width 800 has its center at 500, so a stage 300 wide is moved to x 350.
     */
    public void recenter(ObservableValue<? extends Number> observable, Number oldStageWidth, Number newStageWidth) {
        double centerX = anchor.getX() + anchor.getWidth() / 2;
        double centerY = anchor.getY() + anchor.getHeight() / 2;
        stage.setX(centerX - stage.getWidth() / 2);
        stage.setY(centerY - stage.getHeight() / 2);
    }
    @Override
    public void changed(ObservableValue observable, Object oldValue, Object newValue) {
        recenter(observable, (Number) oldValue, (Number) newValue);
    }
}

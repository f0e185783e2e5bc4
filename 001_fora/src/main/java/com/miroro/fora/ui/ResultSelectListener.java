/*
 * Turns a result list selection into a search submit for that row's text, and tells the controller
 * the selected index.
 */
package com.miroro.fora.ui;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

class ResultSelectListener implements ChangeListener {
    ResultSelectListener(FXAppWindow window) {
        this.window = window;
    }

    public void onSelectionChanged(ObservableValue<? extends Number> observableValue, Number oldValue, Number newValue) {
        Integer value;

        // A value of -1 means no selection, as when the list is emptied or its items replaced;
        // that case is skipped.
        if((value = ((Integer)newValue)) != -1) {
            window.sendMessage("InputSubmit" + window.resultList.getItems().get(value.intValue()));
            // The text is submitted before the index is stored.
            window.controller.setListIndex(value.intValue());
        }
    }

    public void changed(ObservableValue value, Object oldValue, Object newValue) {
        onSelectionChanged((ObservableValue<? extends Number>)value, (Number)oldValue, (Number)newValue);
    }

    final FXAppWindow window;
}

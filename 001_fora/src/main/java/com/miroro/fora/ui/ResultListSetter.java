/*
 * Second step of a result refresh: it wraps the refresher's item array in a fresh observable list
 * and sets that list on the window's result list.
 */
package com.miroro.fora.ui;

import javafx.collections.FXCollections;

class ResultListSetter implements Runnable {
    final ResultListRefresher refresher;
    ResultListSetter(ResultListRefresher resultListRefresher) {
        this.refresher = resultListRefresher;
    }
    @Override
    public void run() {
        refresher.window.resultList.setItems(FXCollections.observableArrayList(refresher.items));
    }
}

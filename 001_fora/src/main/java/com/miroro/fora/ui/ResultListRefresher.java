/*
 * Empties the result list and clears its selection, then hands a ResultListSetter to the window's
 * runDelayed with a delay of 100 so the new items are installed later.
 */
package com.miroro.fora.ui;

import javafx.collections.FXCollections;

class ResultListRefresher implements Runnable {
    final FXAppWindow window;
    final String[] items;
    ResultListRefresher(FXAppWindow window, String[] items) {
        this.window = window;
        this.items = items;
    }
    @Override
    public void run() {
      window.resultList.setItems(FXCollections.observableArrayList());
      window.resultList.getSelectionModel().clearSelection();
      window.runDelayed(new ResultListSetter(this), 100);
    }
}

/*
 * Receives database statistics and posts a ShowStatisticsTask to the UI thread to display them,
 * including when stats is null.
 */
package com.miroro.fora;

class StatisticsCallback implements SelectionListener {

    final MainMenuListener list;

    StatisticsCallback(MainMenuListener list) {
        this.list = list;
    }

    @Override
    public void onSelection(DatabaseStats stats) {
        list.screen.runOnUi(new ShowStatisticsTask(this, stats));
    }
}

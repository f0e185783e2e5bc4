/*
 * Shows database statistics in a dialog using the stats object's toString, or "Not Available" when
 * stats is null.
 */
package com.miroro.fora;

class ShowStatisticsTask implements Runnable {

    final DatabaseStats stats;
    final StatisticsCallback parent;

    ShowStatisticsTask(StatisticsCallback parent, DatabaseStats stats) {
        this.parent = parent;
        this.stats = stats;
    }

    @Override
    public void run() {
        final String text = (stats != null) ? stats.toString() : "Not Available";
        parent.list.screen.showDialog((ActionCallback) null, "Database Statistics", text);
    }
}

/*
 * Receives one page of history entries from HistoryTable.getEntries and renders it on the UI
 * thread through ResultPageRender.
 */
package com.miroro.fora;

class HistoryPageCallback implements EntriesCallback {
    final PageLoadTask task;
    HistoryPageCallback(PageLoadTask task) {
        this.task = task;
    }

    @Override
    public void onEntries(HistoryEntry[] entries) {
        task.controller.runOnUi(new ResultPageRender(this, entries));
    }
}

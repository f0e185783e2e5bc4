/*
 * Prunes old entries from the current list file with HistoryTable.removeOlderThan, then renders
 * the page, in that order. DelayedStartTask runs it through runOnUi.
 */
package com.miroro.fora;

class ExpiryCheckTask implements Runnable
{

    final DelayedStartTask startTask;

    ExpiryCheckTask(DelayedStartTask delayedstarttask)
    {
        startTask = delayedstarttask;
    }

    @Override
    public void run()
    {
        // 2419200000 ms = 28 days
        HistoryTable.removeOlderThan(startTask.launchTask.owner.owner.currentListFile(), 2419200000L, null);
        startTask.launchTask.owner.owner.renderPage();
    }
}

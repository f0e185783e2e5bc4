/*
 * Runs an ExpiryCheckTask through runOnUi on the controller, which it reaches through
 * launchTask.owner.owner.
 */
package com.miroro.fora;

class DelayedStartTask implements Runnable
{

    final InitAfterLoadTask launchTask;

    DelayedStartTask(InitAfterLoadTask launchtask)
    {
        launchTask = launchtask;
    }

    @Override
    public void run()
    {
        launchTask.owner.owner.runOnUi(new ExpiryCheckTask(this));
    }
}

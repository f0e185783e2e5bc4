package com.miroro.fora;

class DelayedStartTask implements Runnable
{

    final LaunchTask launchTask;

    DelayedStartTask(LaunchTask launchtask)
    {
        launchTask = launchtask;
    }

    @Override
    public void run()
    {
        // The expiry check is handed to the controller's UI runner instead of running on this
        // thread.
        launchTask.launcher.controller.runOnUi(new ExpiryCheckTask(this));
    }
}

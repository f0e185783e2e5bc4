/*
 * Runs after a JSWindowResize page event and asks the controller to show any pending dialogs.
 */
package com.miroro.fora;

class WindowResizeTask implements Runnable
{

    final CommandDispatcher dispatcher;

    WindowResizeTask(CommandDispatcher commanddispatcher)
    {
        dispatcher = commanddispatcher;
    }

    @Override
    public void run()
    {
        dispatcher.owner.showPendingDialogs();
    }
}

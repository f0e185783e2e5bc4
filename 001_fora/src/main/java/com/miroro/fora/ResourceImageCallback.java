/*
 * Receives each loaded image file for a resources command and runs an ImageInsertTask through
 * runOnUi, keeping the label that names the target panel.
 */
package com.miroro.fora;

import java.io.File;

class ResourceImageCallback implements FileSelectListener
{

    final String label;

    final CommandDispatcher dispatcher;

    ResourceImageCallback(CommandDispatcher commanddispatcher, String s)
    {
        dispatcher = commanddispatcher;
        label = s;
    }

    @Override
    public void onFileSelected(File file)
    {
        dispatcher.owner.runOnUi(new ImageInsertTask(this, file));
    }
}

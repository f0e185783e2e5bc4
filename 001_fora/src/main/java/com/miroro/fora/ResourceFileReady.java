package com.miroro.fora;

import java.io.File;

class ResourceFileReady implements Runnable
{

    final File file;

    final PlayResourceCallback callback;

    ResourceFileReady(PlayResourceCallback playCallback, File file1)
    {
        callback = playCallback;
        file = file1;
    }

    @Override
    public void run()
    {
        // A null file means the resource could not be resolved, and the user gets a status message
        // instead.
        if (file != null)
            callback.dispatcher.owner.platform.openFile(file);
        else
            callback.dispatcher.owner.showStatus("Resource not found");
    }
}

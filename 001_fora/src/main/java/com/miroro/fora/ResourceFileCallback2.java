package com.miroro.fora;

import java.io.File;

class ResourceFileCallback2 implements FileSelectListener
{

    final CommandDispatcher dispatcher;

    ResourceFileCallback2(CommandDispatcher commanddispatcher)
    {
        dispatcher = commanddispatcher;
    }

    @Override
    public void onFileSelected(File file)
    {
        dispatcher.owner.runOnUi(new ResourceFileReady(this, file));
    }
}

package com.miroro.fora;

import java.io.File;

class PlayResourceCallback implements FileSelectListener
{

    final CommandDispatcher dispatcher;

    PlayResourceCallback(CommandDispatcher commanddispatcher)
    {
        dispatcher = commanddispatcher;
    }

    @Override
    public void onFileSelected(File file)
    {
        dispatcher.owner.runOnUi(new ResourceFileReady(this, file));
    }
}

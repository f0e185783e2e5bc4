/*
 * Receives the file resolved for a dictionary to send and, when it is non-null, posts a SendTask
 * for it to the UI thread.
 */
package com.miroro.fora;

import java.io.File;

class FileChosenHandler implements FileReadyListener {

    final DictionarySelectHandler handler;

    FileChosenHandler(DictionarySelectHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onFileReady(File file) {
        if (file != null) {
            handler.context.owner.screen.runOnUi(new SendTask(this, file));
        }
    }
}

/*
 * Receives the file resolved for an export and, when it is non-null, posts an ExportTask for it to
 * the UI thread.
 */
package com.miroro.fora;

import java.io.File;

class ExportFileHandler implements FileReadyListener {

    final ExportSelectionHandler handler;

    ExportFileHandler(ExportSelectionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onFileReady(File file) {
        if (file != null) {
            handler.window.screen.runOnUi(new ExportTask(this, file));
        }
    }
}

/*
 * Starts the export on its own thread. It draws a value from nextRandomId for the ArchiveTask and
 * names the thread after the file's absolute path.
 */
package com.miroro.fora;

import java.io.File;

class ExportTask implements Runnable {

    final File file;
    final ExportFileHandler handler;

    ExportTask(ExportFileHandler handler, File file) {
        this.handler = handler;
        this.file = file;
    }

    @Override
    public void run() {
        final long id = handler.handler.window.screen.nextRandomId();
        ForaUtils.startThread(new ArchiveTask(this, id), "Export: " + this.file.getAbsolutePath());
    }
}

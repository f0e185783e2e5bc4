/*
 * UI task that shows the success status when the second import stage reports that it is done.
 */
package com.miroro.fora;

class ImportDoneTask implements Runnable {
    final ImportResultHandler parent;

    ImportDoneTask(ImportResultHandler importResultHandler) {
        parent = importResultHandler;
    }

    @Override
    public void run() {
        parent.parent.handler.controller.showStatus("Successfully imported dictionary");
    }
}

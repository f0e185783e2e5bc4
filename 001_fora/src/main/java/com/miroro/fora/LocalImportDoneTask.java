/*
 * UI task that shows the success status when ImportTask finishes an import that is not from a
 * file.
 */
package com.miroro.fora;

class LocalImportDoneTask implements Runnable {
    final ImportTask parent;

    LocalImportDoneTask(ImportTask importTask) {
        parent = importTask;
    }

    @Override
    public void run() {
        parent.handler.controller.showStatus("Successfully imported dictionary");
    }
}

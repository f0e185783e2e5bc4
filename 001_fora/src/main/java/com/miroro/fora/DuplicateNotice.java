/*
 * UI task that shows the status telling the user that the dictionary being imported already
 * exists.
 */
package com.miroro.fora;

class DuplicateNotice implements Runnable {
    final ExistsCheckTask parent;

    DuplicateNotice(ExistsCheckTask existsCheckTask) {
        parent = existsCheckTask;
    }

    @Override
    public void run() {
        parent.handler.controller.showStatus("Dictionary already exists");
    }
}

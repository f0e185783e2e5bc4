/*
 * Runs two seconds after a confirmed delete and calls showStatistics on the chooser's controller.
 */
package com.miroro.fora;

class ReloadTask implements Runnable {

    final DeleteConfirmHandler handler;

    ReloadTask(DeleteConfirmHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.chooser.frame.showStatistics();
    }
}

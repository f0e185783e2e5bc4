/*
 * UI task that shows an Indexing Failure dialog, with no action callback, that holds the error
 * message from the first import stage.
 */
package com.miroro.fora;

class IndexingFailureTask implements Runnable {
    private String message;

    final DictionaryController controller;

    IndexingFailureTask(DictionaryController dictionaryController, String msg) {
        controller = dictionaryController;
        message = msg;
    }

    @Override
    public void run() {
        controller.showDialog((ActionCallback) null, "Indexing Failure", message);
    }
}

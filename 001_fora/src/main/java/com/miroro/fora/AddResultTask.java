/*
 * Appends one article result to a shared result list. It is queued onto the UI thread by the
 * collector, so the list is filled there and later read by the render task.
 */
package com.miroro.fora;

import java.util.ArrayList;

class AddResultTask implements Runnable {
    private ArrayList results;
    private ArticleResult result;

    final DictionaryController controller;

    AddResultTask(DictionaryController dictionaryController, ArrayList resultQueue, ArticleResult result) {
        controller = dictionaryController;
        results = resultQueue;
        this.result = result;
    }

    @Override
    public void run() {
        results.add(result);
    }
}

/*
 * Shows a "Success" dialog when an XML split ends; WikiSplitListener posts it to the UI thread
 * after clearing progress.
 */
package com.miroro.fora;

class WikiSplitSuccessTask implements Runnable {

    final WikiSplitListener listener;

    WikiSplitSuccessTask(WikiSplitListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.parent.parent.selector.selector.window.screen.showDialog((ActionCallback) null, "Success", "Splitting the XML file was successful");
    }
}

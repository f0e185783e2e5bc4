/*
 * Shows a "Failure" dialog with the error text from a failed XML split; WikiSplitListener posts it
 * to the UI thread.
 */
package com.miroro.fora;

class WikiSplitFailureTask implements Runnable {

    final String error;
    final WikiSplitListener listener;

    WikiSplitFailureTask(String error, WikiSplitListener listener) {
        this.error = error;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.parent.parent.selector.selector.window.screen.showDialog((ActionCallback) null, "Failure",
                "Splitting the XML file was failed: \n" + error);
    }
}

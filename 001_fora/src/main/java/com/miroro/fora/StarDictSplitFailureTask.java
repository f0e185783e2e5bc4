/*
 * Shows a "Failure" dialog with the error text from a failed StarDict split; StarDictSplitListener
 * posts it to the UI thread.
 */
package com.miroro.fora;

class StarDictSplitFailureTask implements Runnable {

    final String error;
    final StarDictSplitListener listener;

    StarDictSplitFailureTask(String error, StarDictSplitListener listener) {
        this.error = error;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.parent.parent.selector.selector.window.screen.showDialog((ActionCallback) null, "Failure", "Splitting was failed: \n" + error);
    }
}

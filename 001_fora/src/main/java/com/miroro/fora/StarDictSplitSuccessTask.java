/*
 * Shows a "Success" dialog when a StarDict split ends; StarDictSplitListener posts it to the UI
 * thread after clearing progress.
 */
package com.miroro.fora;

class StarDictSplitSuccessTask implements Runnable {

    final StarDictSplitListener listener;

    StarDictSplitSuccessTask(StarDictSplitListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.parent.parent.selector.selector.window.screen.showDialog((ActionCallback) null, "Success", "Splitting was successful");
    }
}

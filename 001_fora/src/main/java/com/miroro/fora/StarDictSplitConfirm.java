/*
 * Once the StarDict info dialog is confirmed, opens a file chooser limited by
 * StarDictSplitter.fileFilter, with StarDictPartFileHandler as the receiver.
 */
package com.miroro.fora;

class StarDictSplitConfirm implements ActionCallback {

    final SplitTypeSelector selector;

    StarDictSplitConfirm(SplitTypeSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onComplete() {
        selector.window.screen.chooseFile(new StarDictPartFileHandler(this), StarDictSplitter.fileFilter, false);
    }
}

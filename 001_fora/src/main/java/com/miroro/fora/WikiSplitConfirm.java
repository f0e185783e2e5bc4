/*
 * Once the Wikipedia info dialog is confirmed, opens a file chooser limited by
 * XmlFileUtils.xmlFilter, with WikiPartFileHandler as the receiver.
 */
package com.miroro.fora;

class WikiSplitConfirm implements ActionCallback {

    final SplitTypeSelector selector;

    WikiSplitConfirm(SplitTypeSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onComplete() {
        selector.window.screen.chooseFile(new WikiPartFileHandler(this), XmlFileUtils.xmlFilter, false);
    }
}

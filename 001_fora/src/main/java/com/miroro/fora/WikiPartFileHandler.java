/*
 * After an XML dump is picked, asks for the part size in megabytes with 128 prefilled and hands
 * the file to WikiPartSizeHandler. A null file does nothing.
 */
package com.miroro.fora;

import java.io.File;

class WikiPartFileHandler implements FileCallback {

    final WikiSplitConfirm selector;

    WikiPartFileHandler(WikiSplitConfirm selector) {
        this.selector = selector;
    }

    @Override
    public void onFile(File file) {
        if (file != null) {
            selector.selector.window.screen.showInputDialog(new WikiPartSizeHandler(this, file), "Part Size", "XML parts' size (in MBs):",
                "128");
        }
    }
}

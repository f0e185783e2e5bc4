/*
 * After a StarDict file is picked, asks for the part size in megabytes with 128 prefilled and
 * hands the file to StarDictPartSizeHandler. A null file does nothing.
 */
package com.miroro.fora;

import java.io.File;

class StarDictPartFileHandler implements FileCallback {

    final StarDictSplitConfirm selector;

    StarDictPartFileHandler(StarDictSplitConfirm selector) {
        this.selector = selector;
    }

    @Override
    public void onFile(File file) {
        if (file != null) {
            selector.selector.window.screen.showInputDialog(new StarDictPartSizeHandler(this, file), "Part Size",
                    "StarDict parts' size (in MBs):", "128");
        }
    }
}

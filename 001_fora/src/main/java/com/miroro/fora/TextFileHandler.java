package com.miroro.fora;

import java.io.File;

/**
 * Receives the text file picked for Import Text; createDict makes a dictionary of it instead of a
 * book for the text viewer.
 */
class TextFileHandler implements FileCallback {
    final DictionaryController controller;
    final boolean createDict;

    TextFileHandler(DictionaryController controller, boolean createDict) {
        this.controller = controller;
        this.createDict = createDict;
    }

    @Override
    public void onFile(File file) {
        if (file != null) {
            controller.importText(file, createDict);
        }
    }
}

package com.miroro.fora;

import java.io.File;

/**
 * Receives the text file picked for Import Text. When offerDictionary is set, the user then chooses
 * between a book for the text viewer and a dictionary made of the text.
 */
class TextFileHandler implements FileCallback, SelectionCallback {
    final DictionaryController controller;
    final boolean offerDictionary;
    File file;

    TextFileHandler(DictionaryController controller, boolean offerDictionary) {
        this.controller = controller;
        this.offerDictionary = offerDictionary;
    }

    @Override
    public void onFile(File file) {
        if (file != null) {
            this.file = file;
            if (offerDictionary) {
                String[] items = { "Text Viewer", "Dictionary" };
                controller.showChoice(this, "Import as", items, null, false);
            } else {
                controller.importText(file, false);
            }
        }
    }

    @Override
    public void onSelect(int which) {
        // -1 means the choice was cancelled.
        if (which != -1) {
            controller.importText(file, which == 1);
        }
    }
}

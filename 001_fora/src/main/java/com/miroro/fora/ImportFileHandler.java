/*
 * Imports a picked file if the given filter accepts it and shows "Unsupported file" otherwise. A
 * null file does nothing.
 */
package com.miroro.fora;

import java.io.File;
import java.io.FileFilter;

class ImportFileHandler implements FileCallback {

    final FileFilter filter;
    final MainMenuListener window;

    ImportFileHandler(MainMenuListener window, FileFilter filter) {
        this.window = window;
        this.filter = filter;
    }

    @Override
    public void onFile(File file) {
        if (file != null) {
            // The parent folder is recorded before the filter check, so it is kept even when the
            // file is rejected.
            window.screen.lastDirectory = file.getParent();
            if (filter.accept(file)) {
                window.screen.importFile(file, null, false, false);
            } else {
                window.screen.showStatus("Unsupported file");
            }
        }
    }
}

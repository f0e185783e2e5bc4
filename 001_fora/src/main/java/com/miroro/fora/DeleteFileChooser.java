/*
 * Takes the file picked for deletion, records its parent folder as the last directory, and asks
 * for confirmation naming the file. A null file is ignored.
 */
package com.miroro.fora;

import java.io.File;

class DeleteFileChooser implements FileCallback {

    final DictionaryController frame;

    DeleteFileChooser(DictionaryController frame) {
        this.frame = frame;
    }

    @Override
    public void onFile(File file) {
        if (file != null) {
            frame.lastDirectory = file.getParent();
            frame.confirmAction(new DeleteConfirmHandler(this, file), null, "Delete " + file.getName() + "?");
        }
    }
}

/*
 * Acts on the answer to a delete prompt. On yes it deletes the file or the whole directory tree,
 * reports success if the path is gone, and schedules a ReloadTask two seconds later.
 */
package com.miroro.fora;

import java.io.File;

class DeleteConfirmHandler implements BooleanCallback {

    final File file;
    final DeleteFileChooser chooser;

    DeleteConfirmHandler(DeleteFileChooser chooser, File file) {
        this.chooser = chooser;
        this.file = file;
    }

    @Override
    public void onResult(boolean yes) {
        if (yes) {
            if (file.isDirectory()) {
                FileUtils.deleteRecursively(file);
            } else {
                ForaUtils.deleteFile(file);
            }
            // The check runs after deletion, so a failed delete shows no status, yet the delayed
            // reload below still runs.
            if (!file.exists()) {
                chooser.frame.showStatus("Deleted successfully");
            }
            chooser.frame.runDelayed(new ReloadTask(this), 2000L);
        }
    }
}

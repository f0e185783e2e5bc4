/*
 * Measures the storage used at the scheduler's path with FileUtils.safeSize and posts the
 * formatted result to the UI as a DictionarySizeDialogTask.
 */
package com.miroro.fora;

import java.io.File;

class DictionarySizeTask implements Runnable {

    /**
     * Passed on unchanged so that the dialog task can clear the busy task with it.
     */
    final long bytes;
    final MainMenuListener window;

    DictionarySizeTask(MainMenuListener window, long bytes) {
        this.window = window;
        this.bytes = bytes;
    }

    @Override
    public void run() {
        final File file = new File(window.screen.scheduler.getPath());
        final long size = FileUtils.safeSize(file);
        // A safeSize result of -1 shows "Unknown MB"; any other value is shown in megabytes,
        // followed by gigabytes in parentheses.
        final String text = (size != -1L) ? (ForaUtils.formatMegabytes(size) + " (" + ForaUtils.formatGigabytes(size) + ")")
                : "Unknown MB";
        window.screen.runOnUi(new DictionarySizeDialogTask(this, text));
    }
}

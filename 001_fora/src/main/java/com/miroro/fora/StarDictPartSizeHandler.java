/*
 * Parses the typed part size in megabytes and starts splitting the chosen StarDict file, with a
 * new busy token that StarDictSplitListener tracks.
 */
package com.miroro.fora;

import java.io.File;

class StarDictPartSizeHandler implements TextInputListener {

    final File file;
    final StarDictPartFileHandler parent;

    StarDictPartSizeHandler(StarDictPartFileHandler parent, File file) {
        this.parent = parent;
        this.file = file;
    }

    @Override
    public void onTextEntered(String text) {
        // Null text does nothing.
        if (text != null) {
            long size = -1L;
            try {
                size = Long.parseLong(text);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (size != -1L) {
                // Zero and other negative values become 1 MB.
                size = Math.max(1L, size);
                final long j = parent.selector.selector.window.screen.nextRandomId();
                // The token is registered as busy before the split starts; the listener clears it
                // on success or error.
                parent.selector.selector.window.screen.setBusyTask(j);
                final ProgressListener listener = new StarDictSplitListener(this, j);
                // Converts megabytes to bytes; for example, 128 gives 128 * 1024 * 1024 =
                // 134,217,728.
                StarDictSplitter.split(file, size * 1024L * 1024L, listener);
            }
        }
    }
}

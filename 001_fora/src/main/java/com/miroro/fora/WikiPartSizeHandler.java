/*
 * Parses the typed part size in megabytes and starts splitting the chosen XML dump, with a new
 * busy token that WikiSplitListener tracks.
 */
package com.miroro.fora;

import java.io.File;

class WikiPartSizeHandler implements TextInputListener {

    final File file;
    final WikiPartFileHandler parent;

    WikiPartSizeHandler(WikiPartFileHandler parent, File file) {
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
                final ProgressListener listener = new WikiSplitListener(this, j);
                // Passes "page" as the element name and the size in bytes; for example, 128 MB
                // gives 134,217,728.
                XmlFileUtils.splitXml(file, "page", size * 1024L * 1024L, listener);
            }
        }
    }
}

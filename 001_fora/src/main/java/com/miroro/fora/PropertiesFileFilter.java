/*
 * File filter that picks non-hidden files named fdblite.properties or hunspell.properties; the
 * extract task treats each match's parent folder as a dictionary to install.
 */
package com.miroro.fora;

import java.io.File;
import java.io.FileFilter;

class PropertiesFileFilter implements FileFilter {
    final ExtractAndImportTask task;

    PropertiesFileFilter (ExtractAndImportTask task) {
        this.task = task;
    }

    public boolean accept (File f) {
        final boolean is = "fdblite.properties".equals (f.getName ());
        final boolean is2 = "hunspell.properties".equals (f.getName ());
        return !FileUtils.isHidden (f) && (is || is2);
    }
}

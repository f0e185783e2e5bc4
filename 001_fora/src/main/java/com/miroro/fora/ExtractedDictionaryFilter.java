/*
 * File filter used when scanning an extracted archive; it accepts only non-hidden entries that
 * DictionaryCheck.isDictionary recognizes.
 */
package com.miroro.fora;

import java.io.File;
import java.io.FileFilter;

class ExtractedDictionaryFilter implements FileFilter {
    final ExtractAndImportTask task;

    ExtractedDictionaryFilter (ExtractAndImportTask task) {
        this.task = task;
    }

    public boolean accept (File f) {
        return !FileUtils.isHidden (f) && DictionaryCheck.isDictionary (f);
    }
}

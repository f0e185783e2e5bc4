package com.miroro.fora;

import java.io.File;
import java.io.FileFilter;

class DictionaryFileFilter2 implements FileFilter {
    final ImportTask2 task;

    DictionaryFileFilter2 (ImportTask2 task) {
        this.task = task;
    }

    /**
     * Accepts files that are not hidden and that DictionaryCheck recognizes.
     */
    public boolean accept (File f) {
        return !FileUtils.isHidden (f) && DictionaryCheck.isDictionary (f);
    }
}

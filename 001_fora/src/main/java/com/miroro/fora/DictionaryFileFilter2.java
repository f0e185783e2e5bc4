package com.miroro.fora;

import java.io.File;

class DictionaryFileFilter2 implements FileFilter2 {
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

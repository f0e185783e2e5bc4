/*
 * Filters the files zipped when a dictionary is sent, accepting each file that FileUtils.isHidden
 * does not report as hidden.
 */
package com.miroro.fora;

import java.io.File;
import java.io.FileFilter;

class ExcludeFilter implements FileFilter {

    final SendDictionaryTask sender;

    ExcludeFilter(SendDictionaryTask sender) {
        this.sender = sender;
    }

    @Override
    public boolean accept(File file) {
        return !FileUtils.isHidden(file);
    }
}

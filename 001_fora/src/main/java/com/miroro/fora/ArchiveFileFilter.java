/*
 * Filters the files put into an export archive, accepting each file that FileUtils.isHidden does
 * not report as hidden.
 */
package com.miroro.fora;

import java.io.File;
import java.io.FileFilter;

class ArchiveFileFilter implements FileFilter {

    final ArchiveTask task;

    ArchiveFileFilter(ArchiveTask task) {
        this.task = task;
    }

    @Override
    public boolean accept(File file) {
        return !FileUtils.isHidden(file);
    }
}

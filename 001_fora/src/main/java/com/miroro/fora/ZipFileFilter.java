/*
 * FileFilter that accepts files for which FileUtils.hasExtension matches ".zip"; ResourceCacheTask
 * uses it to list archives in a cache directory.
 */
package com.miroro.fora;

import java.io.File;
import java.io.FileFilter;

class ZipFileFilter implements FileFilter {
    final ResourceCacheTask owner;

    ZipFileFilter(ResourceCacheTask resourceCacheTask){
        this.owner=resourceCacheTask;
    }

    @Override
    public boolean accept(File file) {
        return FileUtils.hasExtension(file, ".zip");
    }
}

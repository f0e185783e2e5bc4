/*
 * FileCallback that ResourceCacheTask gives to ZipArchive; it forwards each reported file to that
 * task's owner through registerFile.
 */
package com.miroro.fora;

import java.io.File;

class ResourceCallback implements FileCallback {
    final ResourceCacheTask owner;

    ResourceCallback(ResourceCacheTask resourceCacheTask){
        this.owner=resourceCacheTask;
    }

    @Override
    public void onFile(File file) {
        owner.owner.registerFile(file);
    }
}

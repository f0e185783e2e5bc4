/*
 * Answers a request for one resource, fileNames[index] of cache entry cacheId, from a res_cache
 * subdirectory of that entry's directory. A cached non-empty file is touched and returned at once.
 * A missing directory, an empty cached file, an out-of-bounds name or an early exception answers
 * null. Otherwise a ResourceRequest for all the names is offered to owner.addPending. This task
 * then fills res_cache first from zip archives in the entry directory, then from the entry's other
 * subdirectories, and passes names still missing to FileUtils.canCreateFile. owner.flushPending
 * always receives the request afterwards, and every path is checked with isWithin before use.
 */
package com.miroro.fora;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

class ResourceCacheTask implements Runnable{
    private FileSelectListener callback;
    private long cacheId;
    private String[] fileNames;
    private int index;
    final DictionaryManager owner;

    ResourceCacheTask(DictionaryManager owner, FileSelectListener callback, long cacheId, String[] fileNames, int index){
        this.owner = owner;
        this.callback = callback;
        this.cacheId = cacheId;
        this.fileNames = fileNames;
        this.index = index;
    }

    public void run() {
        try {
            // A null directory from the owner means there is no cache entry, and the answer is
            // null.
            File cacheDir = owner.fileFor(cacheId);
            if (cacheDir == null){
                callback.onFileSelected(null);
                return;
            }

            File resCacheDir = new File(cacheDir, "res_cache");
            // Creates res_cache on first use; the answer is null only when it neither exists as a
            // directory nor can be created.
            if (!resCacheDir.isDirectory() && !resCacheDir.mkdirs()){
                callback.onFileSelected(null);
                return;
            }

            final File cachedFile = new File(resCacheDir, fileNames[index]);
            // Rejects names, such as ones containing .., that resolve outside res_cache.
            if (!isWithin(resCacheDir, cachedFile)){
                callback.onFileSelected(null);
                return;
            }

            if (cachedFile.isFile()){
                // A zero-length cached file answers null and is returned as is, without extraction
                // by this task.
                if (cachedFile.length() == 0L){
                    callback.onFileSelected(null);
                    return;
                }

                // A failed timestamp update is only logged; the file is still returned.
                if (!cachedFile.setLastModified(System.currentTimeMillis())){
                    System.err.println("Failed to set cached resource attribute.");
                }

                callback.onFileSelected(cachedFile);
                return;
            }

            // The request carries every name, but only this task's callback and index.
            ResourceRequest resourceRequest = new ResourceRequest(cacheId, fileNames);
            resourceRequest.callbacks.add(callback);
            resourceRequest.indexes.add(Integer.valueOf(index));
            // If addPending refuses the request, the task returns without calling this
            // callback.
            if (!owner.addPending(resourceRequest))
                return;

            // This inner try catches Throwable, and its finally always passes the request to
            // flushPending, including on the early return below.
            try{
                DictionaryManager.trimIfDue(resCacheDir);

                // Counts the entries of the cache entry directory, not of res_cache. With more
                // than 256, for example 257, no extraction or copying is tried, and every
                // in-bounds name goes straight to canCreateFile.
                if (cacheDir.list().length > 256){
                    String[] names = fileNames;
                    int nameCount = names.length;

                    for(int i = 0; i < nameCount; ++i){
                        String name = names[i];
                        File target = new File(resCacheDir, name);
                        if (isWithin(resCacheDir, target)){
                            FileUtils.canCreateFile(target);
                        }
                    }

                    return;
                }

                ArrayList missing = new ArrayList(fileNames.length);
                String[] names = fileNames;
                int nameCount = fileNames.length;

                for(int i = 0; i < nameCount; ++i){
                    String name = names[i];
                    if (!new File(resCacheDir, name).isFile()){
                        missing.add(name);
                    }
                }

                // Extract the missing resources from the zip archives in the cache directory
                File[] archives = cacheDir.listFiles(new ZipFileFilter(this));
                // listFiles gives null for an unreadable directory; with no archives, missing
                // keeps the list computed above.
                if (archives != null && archives.length != 0){
                    ArrayList pending = new ArrayList(archives.length);
                    pending.addAll(Arrays.asList(archives));

                    // Archives are used in listing order; the loop stops once none remain or every
                    // name is present.
                    do {
                        File archiveFile = (File)pending.get(0);
                        pending.remove(0);
                        ZipArchive archive = null;

                        try {
                            // ResourceCallback forwards each file the archive reports to
                            // owner.registerFile.
                            archive = new ZipArchive(archiveFile, fileNames, new ResourceCallback(this));

                            for(int i = 0; i < fileNames.length; ++i){
                                String name = fileNames[i];
                                File target = new File(resCacheDir, name);
                                if (!isWithin(resCacheDir, target)){
                                    continue;
                                }

                                // Entries are opened by the same index as fileNames; a null stream
                                // means this archive lacks that name.
                                InputStream stream = archive.openEntry(i);
                                if (stream != null){
                                    // Copies are made under DictionaryManager.staticLock, so
                                    // writes from concurrent tasks holding that lock do not
                                    // overlap.
                                    synchronized(DictionaryManager.staticLock){
                                        FileUtils.copyStreamToFile(stream, target);
                                    }
                                }
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (archive != null){
                                try {
                                    // Close failures are ignored so the missing check below still
                                    // runs.
                                    archive.close();
                                }catch (Exception e) {
                                }
                            }

                        }

                        // Recomputed after each archive, because the loop condition depends on it.
                        missing.clear();
                        String[] checkNames = fileNames;
                        int checkCount = fileNames.length;

                        for(int i = 0; i < checkCount; ++i){
                            String name = checkNames[i];
                            if (!new File(resCacheDir, name).isFile()){
                                missing.add(name);
                            }
                        }
                    } while (pending.size() != 0 && missing.size() != 0);
                }

                // Copy what is still missing from the other cache subdirectories
                if (missing.size() != 0){
                    // res_cache is itself one of these subdirectories and is skipped below.
                    File[] directories = cacheDir.listFiles(FileUtils.DIRECTORY_FILTER);
                    if (directories != null && directories.length != 0){
                        ArrayList pending = new ArrayList(directories.length);
                        pending.addAll(Arrays.asList(directories));

                        do{
                            File directory = (File)pending.get(0);
                            pending.remove(0);
                            if (!resCacheDir.equals(directory)){
                                String[] copyNames = fileNames;
                                int copyCount = fileNames.length;

                                for(int i = 0; i < copyCount; ++i){
                                    String name = copyNames[i];
                                    File source = new File(directory, name);
                                    File target = new File(resCacheDir, name);
                                    // Every in-bounds name found here is copied, not only the
                                    // missing ones, and both source and target must stay inside
                                    // their directories.
                                    if (source.isFile() && isWithin(directory, source) && isWithin(resCacheDir, target)){
                                        synchronized(DictionaryManager.staticLock){
                                            FileUtils.copyFile(source, target);
                                        }
                                    }
                                }
                            }

                            missing.clear();
                            String[] checkNames = fileNames;
                            int checkCount = fileNames.length;

                            for(int i = 0; i < checkCount; ++i){
                                String name = checkNames[i];
                                if (!new File(resCacheDir, name).isFile()){
                                    missing.add(name);
                                }
                            }
                        }while (pending.size() != 0 && missing.size() != 0);
                    }
                }

                // Names found nowhere are passed to canCreateFile, again only when they resolve
                // inside res_cache.
                for (int i = 0; i < missing.size(); ++i){
                    String name = (String)missing.get(i);
                    File target = new File(resCacheDir, name);
                    if (isWithin(resCacheDir, target)){
                        FileUtils.canCreateFile(target);
                    }
                }
            }catch (Throwable e) {
                e.printStackTrace();
            } finally {
                owner.flushPending(resourceRequest);
            }

        }catch (Exception e){
            callback.onFileSelected(null);
        }

    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links, and appends a trailing
     * separator so that a sibling such as /c/res_cache2/x does not count as inside /c/res_cache.
     * An IOException from getCanonicalPath propagates to the caller.
     */
    private static boolean isWithin(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)){
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }
}
